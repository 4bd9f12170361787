/*
 * Registers the app's screen models with Koin, each built from a repository resolved from the
 * container.
 */
package de.elronex.tt_tagebuch.app.di

import de.elronex.tt_tagebuch.app.viewmodel.DiaryScreenModel
import de.elronex.tt_tagebuch.app.viewmodel.LoginScreenModel
import de.elronex.tt_tagebuch.app.viewmodel.MemberEditScreenModel
import de.elronex.tt_tagebuch.app.viewmodel.MemberScreenModel
import de.elronex.tt_tagebuch.app.viewmodel.ParticipantScreenModel
import de.elronex.tt_tagebuch.shared.repository.AuthRepository
import de.elronex.tt_tagebuch.shared.repository.DiaryRepository
import de.elronex.tt_tagebuch.shared.repository.MemberRepository
import org.koin.dsl.module

/**
 * Every entry is a factory, so each lookup builds a new screen model instead of sharing one.
 */
val appModule = module {
    factory { LoginScreenModel(get<AuthRepository>()) }
    factory { DiaryScreenModel(get<DiaryRepository>()) }
    // Like DiaryScreenModel and ParticipantScreenModel, this gets DiaryRepository; only
    // MemberEditScreenModel uses MemberRepository.
    factory { MemberScreenModel(get<DiaryRepository>()) }
    factory { ParticipantScreenModel(get<DiaryRepository>()) }
    factory { MemberEditScreenModel(get<MemberRepository>()) }
}
