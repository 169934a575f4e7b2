package ru.telnelor.mrm.toolkit.android.dialogs
