/*
 * Process-wide slot for one job list; it reads null until set, and each set replaces it.
 */
package com.video.compress.convert.model

object TempWorkerHolder {
    private var workerList: ArrayList<WorkerModel>? = null

    fun getWorkerList(): ArrayList<WorkerModel>? = workerList

    fun setWorkerList(list: ArrayList<WorkerModel>) {
        workerList = list
    }
}
