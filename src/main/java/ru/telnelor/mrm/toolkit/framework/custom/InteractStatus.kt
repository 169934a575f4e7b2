/*
 * The states of an interaction: in progress, succeeded, or failed.
 */
package ru.telnelor.mrm.toolkit.framework.custom

enum class InteractStatus
{
    LOADING,
    DONE,
    FAIL
}
