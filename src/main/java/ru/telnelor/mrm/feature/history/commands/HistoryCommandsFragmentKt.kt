/*
 * Bundle key shared by newInstance and providePresenter for the store id array.
 */
@file:JvmName("HistoryCommandsFragmentKt")

package ru.telnelor.mrm.feature.history.commands

internal const val ARG_STORES = "ARG_STORE_IDS"
