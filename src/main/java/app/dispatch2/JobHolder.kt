/*
 * Interface exposing a Job together with whether that job is retained.
 */
package app.dispatch2

interface JobHolder {
	val job: Job
	val isRetained: Boolean
}
