package core

/** Work that a caller hands to [app.tasks.TaskRunnable] for any kind it has no branch of its own for. */
interface DeferredTask {
    fun perform()
}
