package com.fenleren.fixupProvider.core.extentions

// The server sends flags such as receiveOrders as 1 or 0.
fun Int.toBool(): Boolean = this == 1
