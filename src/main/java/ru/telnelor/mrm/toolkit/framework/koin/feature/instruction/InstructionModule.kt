/*
 * Koin module that builds a new instruction interactor and presenter on each lookup.
 */
package ru.telnelor.mrm.toolkit.framework.koin.feature.instruction

import org.koin.dsl.module.module
import ru.telnelor.mrm.feature.instruction.InstructionContract
import ru.telnelor.mrm.feature.instruction.InstructionInteractor
import ru.telnelor.mrm.feature.instruction.InstructionPresenter
import java.io.File

val instructionModule = module {
    factory<InstructionContract.Interactor> { InstructionInteractor(get(), get()) }
    // The File comes from the parameters given at lookup, not from the container.
    factory<InstructionContract.Presenter> { (file:File) -> InstructionPresenter(file, get()) }
}
