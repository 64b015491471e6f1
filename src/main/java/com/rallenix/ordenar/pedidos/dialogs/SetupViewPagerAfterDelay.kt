/*
 * Suspends for 100 milliseconds, then calls setupViewPager.
 */
package com.rallenix.ordenar.pedidos.dialogs

import kotlinx.coroutines.delay

internal suspend fun ProductOptionsBottomSheet.setupViewPagerAfterDelay() {
    delay(100)
    setupViewPager()
}
