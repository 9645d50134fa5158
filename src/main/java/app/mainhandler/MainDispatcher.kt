/*
 * Builds a dispatcher from a handler on the main looper once, when the companion is initialized,
 * and leaves it null if creation throws. createHandler can also be called on its own. It returns
 * either an asynchronous handler, obtained by reflection, or a plain one.
 */
package app.mainhandler

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException

class MainDispatcher {
    companion object {
        // null when the main-thread handler could not be created
        @JvmField
        val dispatcher: DispatcherBase? = createDispatcher();
        @Volatile
        private var choreographer: Choreographer? = null;



        private fun  createDispatcher() : DispatcherBase? {
           // runCatching turns any failure into a null dispatcher instead of an initialization
           // error. This includes the reflective exceptions declared on createHandler.
           return runCatching {
                  HandlerContext(createHandler(Looper.getMainLooper(), true))
            }.getOrNull()
        }

        @JvmStatic
        @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
        fun  createHandler( looper: Looper,  async: Boolean) : Handler {
            if (async) {
                // Handler.createAsync is resolved through reflection
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            return Handler(looper);

        }

    }
}
