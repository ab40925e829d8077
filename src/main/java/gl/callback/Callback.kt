/*
 * Contract for a single no-argument action run through execute.
 */
package gl.callback

interface Callback {

    fun execute()

}
