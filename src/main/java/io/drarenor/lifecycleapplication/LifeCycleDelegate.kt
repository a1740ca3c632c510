/*
 * Callback contract for reacting when the app moves to the background or foreground.
 */
package io.drarenor.lifecycleapplication

interface LifeCycleDelegate {
    fun onAppBackgrounded()
    fun onAppForegrounded()
}
