package ru.telnelor.mrm.service

import java.util.PriorityQueue

/**
 * Кэш ServiceJob для фоновых служб
 */
object ServiceJobCache {

    /**
     * PriorityQueue with no comparator orders by natural order, so jobs must be Comparable.
     */
    private val jobs = mutableMapOf<String, PriorityQueue<ServiceJob>>()

    /**
     * key должен разбивать очередь задач на логические блоки, чтоб не блокировать выполнение других блоков
     */
    fun addJob(key: String, job: ServiceJob) {
        var queue = jobs[key]
        if (queue == null) {
            // The queue for a key is created on its first job.
            queue = PriorityQueue()
            jobs[key] = queue
        }
        queue.add(job)
    }

    /**
     * Null both for an unknown key and for an empty queue.
     */
    fun getJob(key: String): ServiceJob? = jobs[key]?.poll()
}
