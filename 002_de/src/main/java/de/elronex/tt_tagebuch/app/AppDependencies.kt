/*
 * Builds the app's whole object graph once from a Context: a supervised coroutine scope on the
 * main thread, network connectivity, backend and socket URLs, two HTTP clients, and the API
 * wrappers and managers built on them. One MutableTokenProvider is shared by the authenticated
 * client, AuthManager and diaryAuthHeaders, so all three work from the same token and username.
 * Every 401-style callback from the authenticated client bumps unauthorizedEvents, which other
 * code can observe. Property initializers run top to bottom, so every object must be declared
 * below the objects it takes.
 */
package de.elronex.tt_tagebuch.app

import android.content.Context

import de.elronex.tt_tagebuch.BuildConfig

import de.elronex.tt_tagebuch.app.net.NetworkConnectivityHolder
import de.elronex.tt_tagebuch.shared.api.AccidentApi
import de.elronex.tt_tagebuch.shared.api.ApiConfig
import de.elronex.tt_tagebuch.shared.api.ApiLogsApi
import de.elronex.tt_tagebuch.shared.api.AuthApi
import de.elronex.tt_tagebuch.shared.api.BillingApi
import de.elronex.tt_tagebuch.shared.api.CalendarHolidayApi
import de.elronex.tt_tagebuch.shared.api.ClickTtAccountApi
import de.elronex.tt_tagebuch.shared.api.ClubApprovalsApi
import de.elronex.tt_tagebuch.shared.api.ClubTeamsApi
import de.elronex.tt_tagebuch.shared.api.ClubsApi
import de.elronex.tt_tagebuch.shared.api.DiaryApi
import de.elronex.tt_tagebuch.shared.api.DiaryMemberActivitiesApi
import de.elronex.tt_tagebuch.shared.api.DiaryMemberApi
import de.elronex.tt_tagebuch.shared.api.GroupApi
import de.elronex.tt_tagebuch.shared.api.MatchesApi
import de.elronex.tt_tagebuch.shared.api.MemberActivitiesApi
import de.elronex.tt_tagebuch.shared.api.MemberGroupPhotosApi
import de.elronex.tt_tagebuch.shared.api.MemberOrdersApi
import de.elronex.tt_tagebuch.shared.api.MemberTransferConfigApi
import de.elronex.tt_tagebuch.shared.api.MembersApi
import de.elronex.tt_tagebuch.shared.api.MyTischtennisApi
import de.elronex.tt_tagebuch.shared.api.OfficialTournamentsApi
import de.elronex.tt_tagebuch.shared.api.ParticipantsApi
import de.elronex.tt_tagebuch.shared.api.PermissionsApi
import de.elronex.tt_tagebuch.shared.api.PredefinedActivitiesApi
import de.elronex.tt_tagebuch.shared.api.PublicAuthApi
import de.elronex.tt_tagebuch.shared.api.SeasonsApi
import de.elronex.tt_tagebuch.shared.api.SessionApi
import de.elronex.tt_tagebuch.shared.api.SocketService
import de.elronex.tt_tagebuch.shared.api.TeamDocumentsApi
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.TrainingCancellationApi
import de.elronex.tt_tagebuch.shared.api.TrainingGroupsApi
import de.elronex.tt_tagebuch.shared.api.TrainingStatsApi
import de.elronex.tt_tagebuch.shared.api.TrainingTimesApi
import de.elronex.tt_tagebuch.shared.api.http.AndroidHttpClientEngineFactory
import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.http.PublicHttpClient
import de.elronex.tt_tagebuch.shared.state.AndroidClubStorage
import de.elronex.tt_tagebuch.shared.state.AndroidLanguageStorage
import de.elronex.tt_tagebuch.shared.state.AndroidTokenStorage
import de.elronex.tt_tagebuch.shared.state.ApiLogsManager
import de.elronex.tt_tagebuch.shared.state.AuthManager
import de.elronex.tt_tagebuch.shared.state.ClubInternalTournamentsManager
import de.elronex.tt_tagebuch.shared.state.ClubManager
import de.elronex.tt_tagebuch.shared.state.DiaryManager
import de.elronex.tt_tagebuch.shared.state.LanguageManager
import de.elronex.tt_tagebuch.shared.state.MembersManager
import de.elronex.tt_tagebuch.shared.state.MutableTokenProvider
import de.elronex.tt_tagebuch.shared.state.OfficialTournamentsReadManager
import de.elronex.tt_tagebuch.shared.state.PendingApprovalsManager
import de.elronex.tt_tagebuch.shared.state.PermissionsAdminManager
import de.elronex.tt_tagebuch.shared.state.ScheduleManager
import de.elronex.tt_tagebuch.shared.state.TrainingStatsManager

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

class AppDependencies(context: Context) {
    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings or the whole
     * application scope.
     */
    private val applicationJob: CompletableJob = SupervisorJob()
    /**
     * Main.immediate runs work started from the main thread at once, without posting it again to
     * the main looper.
     */
    val applicationScope: CoroutineScope = CoroutineScope(applicationJob + Dispatchers.Main.immediate)

    /**
     * applicationContext is used throughout, so these long-lived objects keep no reference to a
     * shorter-lived Context such as an Activity.
     */
    val networkConnectivity: NetworkConnectivityHolder = NetworkConnectivityHolder(context.applicationContext)

    // The system properties tt.backend.url and tt.socket.url point a run at another backend.
    val apiConfig: ApiConfig = ApiConfig(baseUrl = System.getProperty("tt.backend.url", BuildConfig.BACKEND_BASE_URL))
    /**
     * The socket URL is read on its own and not derived from apiConfig, so each of the two
     * overrides can be set without the other.
     */
    val socketService: SocketService = SocketService(socketUrl = System.getProperty("tt.socket.url", BuildConfig.SOCKET_BASE_URL))

    /**
     * This is a counter rather than a flag because a StateFlow skips equal values. Going 0 to 1 to
     * 2 emits twice, while setting true twice would emit once.
     */
    val unauthorizedEvents: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * The same instance is handed to the authenticated client and to AuthManager, and
     * diaryAuthHeaders reads it.
     */
    private val tokenProvider: MutableTokenProvider = MutableTokenProvider()
    /**
     * This client must be declared above every API that takes it. Otherwise that API would receive
     * a null client while the constructor is still running.
     */
    private val client: AuthedHttpClient = AuthedHttpClient(
        apiConfig = apiConfig,
        tokenProvider = tokenProvider,
        httpClientEngineFactory = AndroidHttpClientEngineFactory(),
        onUnauthorized = { unauthorizedEvents.value = unauthorizedEvents.value + 1 },
    )
    /**
     * Sends requests without the token provider. Here it serves only PublicAuthApi.
     */
    private val publicHttpClient: PublicHttpClient = PublicHttpClient(
        apiConfig = apiConfig,
        httpClientEngineFactory = AndroidHttpClientEngineFactory(),
    )

    val publicAuthApi: PublicAuthApi = PublicAuthApi(publicHttpClient)

    /**
     * AuthApi and SessionApi are built inline for AuthManager. The public sessionApi property
     * further down is a separate instance.
     */
    val authManager: AuthManager = AuthManager(tokenProvider, AndroidTokenStorage(context.applicationContext), AuthApi(client), SessionApi(client))
    /**
     * One instance is shared by ClubManager and PermissionsAdminManager.
     */
    private val permissionsApi: PermissionsApi = PermissionsApi(client)
    val predefinedActivitiesApi: PredefinedActivitiesApi = PredefinedActivitiesApi(client)
    val clubManager: ClubManager = ClubManager(AndroidClubStorage(context.applicationContext), ClubsApi(client), permissionsApi)
    val pendingApprovalsManager: PendingApprovalsManager =
        PendingApprovalsManager(ClubApprovalsApi(client))
    val permissionsAdminManager: PermissionsAdminManager =
        PermissionsAdminManager(permissionsApi)
    val apiLogsApi: ApiLogsApi = ApiLogsApi(client)
    val apiLogsManager: ApiLogsManager = ApiLogsManager(apiLogsApi)
    /**
     * tournamentsApi is exposed directly and is also the one passed to
     * ClubInternalTournamentsManager. Likewise, clubTeamsApi and matchesApi also feed
     * ScheduleManager.
     */
    val tournamentsApi: TournamentsApi = TournamentsApi(client)
    val matchesApi: MatchesApi = MatchesApi(client)
    val clubTeamsApi: ClubTeamsApi = ClubTeamsApi(client)
    val seasonsApi: SeasonsApi = SeasonsApi(client)
    val teamDocumentsApi: TeamDocumentsApi = TeamDocumentsApi(client)
    val clubInternalTournamentsManager: ClubInternalTournamentsManager =
        ClubInternalTournamentsManager(tournamentsApi)
    val officialTournamentsApi: OfficialTournamentsApi = OfficialTournamentsApi(client)
    val officialTournamentsReadManager: OfficialTournamentsReadManager =
        OfficialTournamentsReadManager(officialTournamentsApi)
    val memberTransferConfigApi: MemberTransferConfigApi = MemberTransferConfigApi(client)
    val myTischtennisApi: MyTischtennisApi = MyTischtennisApi(client)
    val clickTtAccountApi = ClickTtAccountApi(client)
    val memberOrdersApi = MemberOrdersApi(client)
    val billingApi = BillingApi(client)
    val trainingCancellationApi = TrainingCancellationApi(client)
    val calendarHolidayApi = CalendarHolidayApi(client)
    /**
     * DiaryManager gets the same predefinedActivitiesApi instance that is exposed above. The other
     * APIs are created only for it.
     */
    val diaryManager: DiaryManager = DiaryManager(
        DiaryApi(client),
        ParticipantsApi(client),
        GroupApi(client),
        DiaryMemberActivitiesApi(client),
        DiaryMemberApi(client),
        predefinedActivitiesApi,
        AccidentApi(client),
        MemberGroupPhotosApi(client),
    )
    /**
     * One instance is shared by MembersManager and TrainingStatsManager.
     */
    private val trainingStatsApi: TrainingStatsApi = TrainingStatsApi(client)
    val membersApi = MembersApi(client)
    val membersManager: MembersManager = MembersManager(
        membersApi,
        TrainingGroupsApi(client),
        MemberActivitiesApi(client),
        TrainingTimesApi(client),
        trainingStatsApi,
    )
    val trainingStatsManager: TrainingStatsManager = TrainingStatsManager(trainingStatsApi)
    val scheduleManager: ScheduleManager = ScheduleManager(clubTeamsApi, matchesApi)
    /**
     * App collects this manager's state to provide the current language code.
     */
    val languageManager: LanguageManager = LanguageManager(AndroidLanguageStorage(context.applicationContext))
    val sessionApi: SessionApi = SessionApi(client)

    // Auth headers for diary requests; entries are only present when known.
    fun diaryAuthHeaders(): Map<String, String> = buildMap {
        tokenProvider.token?.let { put("authcode", it) }
        tokenProvider.username?.let { put("userid", it) }
    }
}
