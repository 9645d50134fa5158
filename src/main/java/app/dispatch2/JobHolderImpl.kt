/*
 * JobHolder that wraps the given Job and never reports it as retained.
 */
package app.dispatch2

class JobHolderImpl(override val job: Job) : JobHolder {
	override val isRetained: Boolean
		get() = false

	override fun toString(): String {
		return super.toString()
	}
}
