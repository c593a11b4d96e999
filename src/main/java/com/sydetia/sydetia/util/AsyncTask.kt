package com.sydetia.sydetia.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutine replacement for AsyncTask: onPreExecute and onPostExecute run on the scope's
 * (main) dispatcher, doInBackground on the IO dispatcher.
 */
fun <R> executeAsyncTask(
    scope: CoroutineScope,
    onPreExecute: () -> Unit,
    doInBackground: () -> R,
    onPostExecute: (R) -> Unit
): Job = scope.launch {
    // This runs on the scope's dispatcher before the switch to IO.
    onPreExecute()
    // If the scope is cancelled or doInBackground throws, onPostExecute is not called.
    val result = withContext(Dispatchers.IO) { doInBackground() }
    onPostExecute(result)
}
