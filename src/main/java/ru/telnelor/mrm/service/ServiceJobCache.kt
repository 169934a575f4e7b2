package ru.telnelor.mrm.service

import java.util.ArrayDeque

/**
 * Кэш ServiceJob для фоновых служб
 */
object ServiceJobCache {

    /**
     * Each key's jobs are taken in the order they were added; jobs need not be Comparable.
     */
    private val jobs = mutableMapOf<String, ArrayDeque<ServiceJob>>()

    /**
     * key должен разбивать очередь задач на логические блоки, чтоб не блокировать выполнение других блоков
     */
    fun addJob(key: String, job: ServiceJob) {
        var queue = jobs[key]
        if (queue == null) {
            // The queue for a key is created on its first job.
            queue = ArrayDeque()
            jobs[key] = queue
        }
        queue.add(job)
    }

    /**
     * Null both for an unknown key and for an empty queue.
     */
    fun getJob(key: String): ServiceJob? = jobs[key]?.poll()
}
