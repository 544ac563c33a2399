// Stand-in for douglasspgyn's circular countdown view (no registry serves it): a text view that
// really counts down in seconds, showing the seconds left.
package douglasspgyn.com.github.circularcountdown

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import douglasspgyn.com.github.circularcountdown.listener.CircularListener

class CircularCountdown @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var past = 0
    private var total = 0
    private var cycles = 0
    private var listener: CircularListener? = null

    init {
        gravity = Gravity.CENTER
    }

    /**
     * Counts from past up to total seconds, then starts again cycles more times.
     */
    fun create(past: Int, total: Int, cycles: Int) = apply {
        this.past = past
        this.total = total
        this.cycles = cycles
        text = (total - past).toString()
    }

    fun listener(listener: CircularListener) = apply { this.listener = listener }

    fun start() = startCycle(1)

    private fun startCycle(cycle: Int) {
        object : CountDownTimer((total - past) * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val left = ((millisUntilFinished + 999) / 1000).toInt()
                text = left.toString()
                listener?.onTick(total - left)
            }

            override fun onFinish() {
                text = "0"
                val newCycle = cycle <= cycles
                listener?.onFinish(newCycle, cycle)
                if (newCycle) {
                    past = 0
                    startCycle(cycle + 1)
                }
            }
        }.start()
    }
}
