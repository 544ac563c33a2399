// Stand-in for douglasspgyn's circular countdown listener (see CircularCountdown.kt).
package douglasspgyn.com.github.circularcountdown.listener

interface CircularListener {
    // progress: the seconds gone in the current cycle.
    fun onTick(progress: Int)

    // newCycle: whether another cycle starts now; cycleCount: the cycle that just finished, from 1.
    fun onFinish(newCycle: Boolean, cycleCount: Int)
}
