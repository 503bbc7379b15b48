package app.functional

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A unit of work that runs off the main thread and hands its result back on the main thread.
 */
abstract class UseCase<Type, Params> {

    abstract suspend fun execute(params: Params): Either<Failure, Type>

    operator fun invoke(params: Params, scope: CoroutineScope, onResult: (Either<Failure, Type>) -> Unit) {
        // execute runs on IO and onResult on Main; if the scope is cancelled first, onResult is
        // not called.
        scope.launch(Dispatchers.Main) {
            onResult(withContext(Dispatchers.IO) { execute(params) })
        }
    }
}
