/*
 * Declares the app-wide singletons of a Koin module. invoke builds one BeanDefinition per type,
 * each unqualified, in the root scope and of kind Single, and hands it to addDefinition, which
 * registers it again through Module.single. Nothing is instantiated while the module is filled. A
 * definition that needs another type resolves it only when Koin first builds that instance, so the
 * order of the blocks does not have to follow the dependency graph. The view model factories read
 * several of these types back with scope.get and no qualifier, which is why every binding here
 * stays unqualified.
 */
package com.alnotec.android

import android.content.SharedPreferences
import android.view.inputmethod.InputMethodManager
import com.alnotec.android.accountcreation.UserManager
import com.alnotec.android.accountcreation.UserManagerImpl
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.ResyDatabase
import com.alnotec.android.data.local.ResyLocalCache
import com.alnotec.android.data.local.location.LocationDao
import com.alnotec.android.data.local.notification.NotificationDao
import com.alnotec.android.data.local.reservationslot.ReservationSlotDao
import com.alnotec.android.data.local.reservationvenue.FavoriteVenueDao
import com.alnotec.android.data.local.reservationvenue.ReservationVenueDao
import com.alnotec.android.data.local.user.UserDao
import com.alnotec.android.data.local.userlocation.ResyLocationService
import com.alnotec.android.data.remote.AuthRefreshService
import com.alnotec.android.data.remote.ResyHeaderInterceptor
import com.alnotec.android.data.remote.ResyHeaderInterceptor2
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.dineathome.ItemsService
import com.alnotec.android.notify.NotifyManager
import com.alnotec.android.searchv2.RecentLocationSearchesDao
import com.alnotec.android.searchv2.RecentSearchVenueDao
import com.alnotec.android.ui.favorite.FavoriteVenueManager
import com.squareup.moshi.Moshi
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definitions
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.scope.ScopeDefinition

// Module.rootScope and Module.definitions are Koin internals; these stand for them through the
// public API: the root scope's qualifier, and Module.single for the bean's definition.
private val Module.rootScope get() = ScopeDefinition.ROOT_SCOPE_QUALIFIER
/**
 * Returns the module itself, so module.definitions.addDefinition(...) is simply
 * module.addDefinition(...) and every bean goes straight into the receiving module.
 */
private val Module.definitions get() = this
/**
 * Only the bean's qualifier, created-at-start flag, override flag and definition function reach
 * single. Its scope qualifier, primary class, Kind and secondary types are dropped. The bound type
 * is the reified T inferred from the bean's type argument, and single itself makes the binding a
 * singleton, so editing only the KClass passed to BeanDefinition does not change which type is
 * bound.
 */
private inline fun <reified T> Module.addDefinition(bean: BeanDefinition<T>) =
  single(bean.qualifier, bean.options.isCreatedAtStart, bean.options.override, bean.definition)

// Registers every app-wide singleton in the root scope of the given module.
internal object KoinHelperModule : (Module) -> Unit {
  // Adds 26 unqualified singleton bindings, one block per type, each built the same way. Koin keys
  // a binding by type and qualifier, so calling this twice on one module, or binding one of these
  // types unqualified elsewhere, produces a duplicate that Koin rejects unless the options allow
  // override.
  override fun invoke(module: Module) {
    // The definition object is the function Koin calls with the resolving scope and any parameters
    // to build the instance; as a Single it runs once, on the first request unless the bean is
    // created at start.
    val resyApplicationFunction = ResyApplicationDefinition
    // Passing false for both override and created-at-start leaves the options carrying only what
    // the module itself was declared with, and addDefinition forwards those flags to single.
    val resyApplicationOptions = module.makeOptions(false, false)
    val resyApplicationDefinitions = Definitions
    // The root scope's qualifier matches where Module.single places module-level definitions, so
    // the bean describes the same scope it ends up in.
    val resyApplicationRootScope = module.rootScope
    // No extra types are bound, and single takes no list of secondary types, so adding classes
    // here would not make the instance resolvable as a supertype.
    val resyApplicationList: List<KClass<*>> = emptyList()
    // A null qualifier makes this the default binding: a lookup such as
    // scope.get(ResyApplication::class, null, null) finds it, while a lookup with any named
    // qualifier does not.
    val resyApplicationBean = BeanDefinition(resyApplicationRootScope, ResyApplication::class, null, resyApplicationFunction, Kind.Single, resyApplicationList, resyApplicationOptions)
    module.definitions.addDefinition(resyApplicationBean)
    val resyLocationServiceFunction = ResyLocationServiceDefinition
    val resyLocationServiceOptions = module.makeOptions(false, false)
    val resyLocationServiceDefinitions = Definitions
    val resyLocationServiceRootScope = module.rootScope
    val resyLocationServiceList: List<KClass<*>> = emptyList()
    val resyLocationServiceBean = BeanDefinition(resyLocationServiceRootScope, ResyLocationService::class, null, resyLocationServiceFunction, Kind.Single, resyLocationServiceList, resyLocationServiceOptions)
    module.definitions.addDefinition(resyLocationServiceBean)
    // A platform type is bound the same way as the app's own types; its definition object, not
    // this block, decides how the instance is obtained.
    val inputMethodManagerFunction = InputMethodManagerDefinition
    val inputMethodManagerOptions = module.makeOptions(false, false)
    val inputMethodManagerDefinitions = Definitions
    val inputMethodManagerRootScope = module.rootScope
    val inputMethodManagerList: List<KClass<*>> = emptyList()
    val inputMethodManagerBean = BeanDefinition(inputMethodManagerRootScope, InputMethodManager::class, null, inputMethodManagerFunction, Kind.Single, inputMethodManagerList, inputMethodManagerOptions)
    module.definitions.addDefinition(inputMethodManagerBean)
    // UserManager and UserManagerImpl, bound further down, are separate keys, so each resolves
    // through its own definition and a request for UserManager never goes through the
    // UserManagerImpl binding.
    val userManagerFunction = UserManagerDefinition
    val userManagerOptions = module.makeOptions(false, false)
    val userManagerDefinitions = Definitions
    val userManagerRootScope = module.rootScope
    val userManagerList: List<KClass<*>> = emptyList()
    val userManagerBean = BeanDefinition(userManagerRootScope, UserManager::class, null, userManagerFunction, Kind.Single, userManagerList, userManagerOptions)
    module.definitions.addDefinition(userManagerBean)
    // MainViewModelFactory resolves NotifyManager by class with no qualifier, and this binding is
    // what satisfies that lookup.
    val notifyManagerFunction = NotifyManagerDefinition
    val notifyManagerOptions = module.makeOptions(false, false)
    val notifyManagerDefinitions = Definitions
    val notifyManagerRootScope = module.rootScope
    val notifyManagerList: List<KClass<*>> = emptyList()
    val notifyManagerBean = BeanDefinition(notifyManagerRootScope, NotifyManager::class, null, notifyManagerFunction, Kind.Single, notifyManagerList, notifyManagerOptions)
    module.definitions.addDefinition(notifyManagerBean)
    // Kind Single with a null qualifier means every caller resolving ResyDatabase from the root
    // scope shares one instance for the life of the Koin container.
    val resyDatabaseFunction = ResyDatabaseDefinition
    val resyDatabaseOptions = module.makeOptions(false, false)
    val resyDatabaseDefinitions = Definitions
    val resyDatabaseRootScope = module.rootScope
    val resyDatabaseList: List<KClass<*>> = emptyList()
    val resyDatabaseBean = BeanDefinition(resyDatabaseRootScope, ResyDatabase::class, null, resyDatabaseFunction, Kind.Single, resyDatabaseList, resyDatabaseOptions)
    module.definitions.addDefinition(resyDatabaseBean)
    // A library type bound without a qualifier; any second unqualified Moshi binding loaded
    // alongside this one would collide with it.
    val moshiFunction = MoshiDefinition
    val moshiOptions = module.makeOptions(false, false)
    val moshiDefinitions = Definitions
    val moshiRootScope = module.rootScope
    val moshiList: List<KClass<*>> = emptyList()
    val moshiBean = BeanDefinition(moshiRootScope, Moshi::class, null, moshiFunction, Kind.Single, moshiList, moshiOptions)
    module.definitions.addDefinition(moshiBean)
    val favoriteVenueManagerFunction = FavoriteVenueManagerDefinition
    val favoriteVenueManagerOptions = module.makeOptions(false, false)
    val favoriteVenueManagerDefinitions = Definitions
    val favoriteVenueManagerRootScope = module.rootScope
    val favoriteVenueManagerList: List<KClass<*>> = emptyList()
    val favoriteVenueManagerBean = BeanDefinition(favoriteVenueManagerRootScope, FavoriteVenueManager::class, null, favoriteVenueManagerFunction, Kind.Single, favoriteVenueManagerList, favoriteVenueManagerOptions)
    module.definitions.addDefinition(favoriteVenueManagerBean)
    // Only one unqualified SharedPreferences can be bound this way; a second preferences instance
    // would need a qualifier both on its bean and on each get that asks for it.
    val sharedPreferencesFunction = SharedPreferencesDefinition
    val sharedPreferencesOptions = module.makeOptions(false, false)
    val sharedPreferencesDefinitions = Definitions
    val sharedPreferencesRootScope = module.rootScope
    val sharedPreferencesList: List<KClass<*>> = emptyList()
    val sharedPreferencesBean = BeanDefinition(sharedPreferencesRootScope, SharedPreferences::class, null, sharedPreferencesFunction, Kind.Single, sharedPreferencesList, sharedPreferencesOptions)
    module.definitions.addDefinition(sharedPreferencesBean)

    val resyLocalCacheFunction = ResyLocalCacheDefinition
    val resyLocalCacheOptions = module.makeOptions(false, false)
    val resyLocalCacheDefinitions = Definitions
    val resyLocalCacheRootScope = module.rootScope
    val resyLocalCacheList: List<KClass<*>> = emptyList()
    val resyLocalCacheBean = BeanDefinition(resyLocalCacheRootScope, ResyLocalCache::class, null, resyLocalCacheFunction, Kind.Single, resyLocalCacheList, resyLocalCacheOptions)
    module.definitions.addDefinition(resyLocalCacheBean)

    // Bound separately from UserManager above; whether the two keys yield the same object depends
    // on their definition objects, not on this registration.
    val userManagerImplFunction = UserManagerImplDefinition
    val userManagerImplOptions = module.makeOptions(false, false)
    val userManagerImplDefinitions = Definitions
    val userManagerImplRootScope = module.rootScope
    val userManagerImplList: List<KClass<*>> = emptyList()
    val userManagerImplBean = BeanDefinition(userManagerImplRootScope, UserManagerImpl::class, null, userManagerImplFunction, Kind.Single, userManagerImplList, userManagerImplOptions)
    module.definitions.addDefinition(userManagerImplBean)

    // ResyHeaderInterceptor2 and ResyHeaderInterceptor are distinct classes and therefore distinct
    // keys, so each needs its own block, and removing one breaks only lookups of that exact class.
    val resyHeaderInterceptor2Function = ResyHeaderInterceptor2Definition
    val resyHeaderInterceptor2Options = module.makeOptions(false, false)
    val resyHeaderInterceptor2Definitions = Definitions
    val resyHeaderInterceptor2RootScope = module.rootScope
    val resyHeaderInterceptor2List: List<KClass<*>> = emptyList()
    val resyHeaderInterceptor2Bean = BeanDefinition(resyHeaderInterceptor2RootScope, ResyHeaderInterceptor2::class, null, resyHeaderInterceptor2Function, Kind.Single, resyHeaderInterceptor2List, resyHeaderInterceptor2Options)
    module.definitions.addDefinition(resyHeaderInterceptor2Bean)
    val resyHeaderInterceptorFunction = ResyHeaderInterceptorDefinition
    val resyHeaderInterceptorOptions = module.makeOptions(false, false)
    val resyHeaderInterceptorDefinitions = Definitions
    val resyHeaderInterceptorRootScope = module.rootScope
    val resyHeaderInterceptorList: List<KClass<*>> = emptyList()
    val resyHeaderInterceptorBean = BeanDefinition(resyHeaderInterceptorRootScope, ResyHeaderInterceptor::class, null, resyHeaderInterceptorFunction, Kind.Single, resyHeaderInterceptorList, resyHeaderInterceptorOptions)
    module.definitions.addDefinition(resyHeaderInterceptorBean)

    // MainViewModelFactory asks for ResyService by class with no qualifier; dropping or qualifying
    // this bean makes that lookup fail when a MainViewModel is built, not when this module is
    // loaded.
    val resyServiceFunction = ResyServiceDefinition
    val resyServiceOptions = module.makeOptions(false, false)
    val resyServiceDefinitions = Definitions
    val resyServiceRootScope = module.rootScope
    val resyServiceList: List<KClass<*>> = emptyList()
    val resyServiceBean = BeanDefinition(resyServiceRootScope, ResyService::class, null, resyServiceFunction, Kind.Single, resyServiceList, resyServiceOptions)
    module.definitions.addDefinition(resyServiceBean)

    // Both CommunicationViewModelFactory and MainViewModelFactory resolve ResyRepository, and
    // because it is Single they receive the same instance, so any state it holds is shared between
    // those view models.
    val resyRepositoryFunction = ResyRepositoryDefinition
    val resyRepositoryOptions = module.makeOptions(false, false)
    val resyRepositoryDefinitions = Definitions
    val resyRepositoryRootScope = module.rootScope
    val resyRepositoryList: List<KClass<*>> = emptyList()
    val resyRepositoryBean = BeanDefinition(resyRepositoryRootScope, ResyRepository::class, null, resyRepositoryFunction, Kind.Single, resyRepositoryList, resyRepositoryOptions)
    module.definitions.addDefinition(resyRepositoryBean)

    // Also requested by MainViewModelFactory; as with ResyService, a missing or renamed binding
    // surfaces only at that request.
    val resyMixpanelTrackerFunction = ResyMixpanelTrackerDefinition
    val resyMixpanelTrackerOptions = module.makeOptions(false, false)
    val resyMixpanelTrackerDefinitions = Definitions
    val resyMixpanelTrackerRootScope = module.rootScope
    val resyMixpanelTrackerList: List<KClass<*>> = emptyList()
    val resyMixpanelTrackerBean = BeanDefinition(resyMixpanelTrackerRootScope, ResyMixpanelTracker::class, null, resyMixpanelTrackerFunction, Kind.Single, resyMixpanelTrackerList, resyMixpanelTrackerOptions)
    module.definitions.addDefinition(resyMixpanelTrackerBean)
    // Each DAO type from here on gets its own unqualified singleton block; a DAO added later needs
    // a block of its own, since no binding covers several types.
    val locationDaoFunction = LocationDaoDefinition
    val locationDaoOptions = module.makeOptions(false, false)
    val locationDaoDefinitions = Definitions
    val locationDaoRootScope = module.rootScope
    val locationDaoList: List<KClass<*>> = emptyList()
    val locationDaoBean = BeanDefinition(locationDaoRootScope, LocationDao::class, null, locationDaoFunction, Kind.Single, locationDaoList, locationDaoOptions)
    module.definitions.addDefinition(locationDaoBean)
    val userDaoFunction = UserDaoDefinition
    val userDaoOptions = module.makeOptions(false, false)
    val userDaoDefinitions = Definitions
    val userDaoRootScope = module.rootScope
    val userDaoList: List<KClass<*>> = emptyList()
    val userDaoBean = BeanDefinition(userDaoRootScope, UserDao::class, null, userDaoFunction, Kind.Single, userDaoList, userDaoOptions)
    module.definitions.addDefinition(userDaoBean)
    val reservationSlotDaoFunction = ReservationSlotDaoDefinition
    val reservationSlotDaoOptions = module.makeOptions(false, false)
    val reservationSlotDaoDefinitions = Definitions
    val reservationSlotDaoRootScope = module.rootScope
    val reservationSlotDaoList: List<KClass<*>> = emptyList()
    val reservationSlotDaoBean = BeanDefinition(reservationSlotDaoRootScope, ReservationSlotDao::class, null, reservationSlotDaoFunction, Kind.Single, reservationSlotDaoList, reservationSlotDaoOptions)
    module.definitions.addDefinition(reservationSlotDaoBean)
    val favoriteVenueDaoFunction = FavoriteVenueDaoDefinition
    val favoriteVenueDaoOptions = module.makeOptions(false, false)
    val favoriteVenueDaoDefinitions = Definitions
    val favoriteVenueDaoRootScope = module.rootScope
    val favoriteVenueDaoList: List<KClass<*>> = emptyList()
    val favoriteVenueDaoBean = BeanDefinition(favoriteVenueDaoRootScope, FavoriteVenueDao::class, null, favoriteVenueDaoFunction, Kind.Single, favoriteVenueDaoList, favoriteVenueDaoOptions)
    module.definitions.addDefinition(favoriteVenueDaoBean)
    val reservationVenueDaoFunction = ReservationVenueDaoDefinition
    val reservationVenueDaoOptions = module.makeOptions(false, false)
    val reservationVenueDaoDefinitions = Definitions
    val reservationVenueDaoRootScope = module.rootScope
    val reservationVenueDaoList: List<KClass<*>> = emptyList()
    val reservationVenueDaoBean = BeanDefinition(reservationVenueDaoRootScope, ReservationVenueDao::class, null, reservationVenueDaoFunction, Kind.Single, reservationVenueDaoList, reservationVenueDaoOptions)
    module.definitions.addDefinition(reservationVenueDaoBean)
    val recentLocationSearchesDaoFunction = RecentLocationSearchesDaoDefinition
    val recentLocationSearchesDaoOptions = module.makeOptions(false, false)
    val recentLocationSearchesDaoDefinitions = Definitions
    val recentLocationSearchesDaoRootScope = module.rootScope
    val recentLocationSearchesDaoList: List<KClass<*>> = emptyList()
    val recentLocationSearchesDaoBean = BeanDefinition(recentLocationSearchesDaoRootScope, RecentLocationSearchesDao::class, null, recentLocationSearchesDaoFunction, Kind.Single, recentLocationSearchesDaoList, recentLocationSearchesDaoOptions)
    module.definitions.addDefinition(recentLocationSearchesDaoBean)
    val recentSearchVenueDaoFunction = RecentSearchVenueDaoDefinition
    val recentSearchVenueDaoOptions = module.makeOptions(false, false)
    val recentSearchVenueDaoDefinitions = Definitions
    val recentSearchVenueDaoRootScope = module.rootScope
    val recentSearchVenueDaoList: List<KClass<*>> = emptyList()
    val recentSearchVenueDaoBean = BeanDefinition(recentSearchVenueDaoRootScope, RecentSearchVenueDao::class, null, recentSearchVenueDaoFunction, Kind.Single, recentSearchVenueDaoList, recentSearchVenueDaoOptions)
    module.definitions.addDefinition(recentSearchVenueDaoBean)
    val notificationDaoFunction = NotificationDaoDefinition
    val notificationDaoOptions = module.makeOptions(false, false)
    val notificationDaoDefinitions = Definitions
    val notificationDaoRootScope = module.rootScope
    val notificationDaoList: List<KClass<*>> = emptyList()
    val notificationDaoBean = BeanDefinition(notificationDaoRootScope, NotificationDao::class, null, notificationDaoFunction, Kind.Single, notificationDaoList, notificationDaoOptions)
    module.definitions.addDefinition(notificationDaoBean)
    // AuthRefreshService is bound separately from ResyService, so the two are independent keys in
    // the root scope and neither lookup can reach the other's instance.
    val authRefreshServiceFunction = AuthRefreshServiceDefinition
    val authRefreshServiceOptions = module.makeOptions(false, false)
    val authRefreshServiceDefinitions = Definitions
    val authRefreshServiceRootScope = module.rootScope
    val authRefreshServiceList: List<KClass<*>> = emptyList()
    val authRefreshServiceBean = BeanDefinition(authRefreshServiceRootScope, AuthRefreshService::class, null, authRefreshServiceFunction, Kind.Single, authRefreshServiceList, authRefreshServiceOptions)
    module.definitions.addDefinition(authRefreshServiceBean)
    // The final binding; nothing depends on its position, so a new type can be appended after it
    // with a block of the same shape.
    val itemsServiceFunction = ItemsServiceDefinition
    val itemsServiceOptions = module.makeOptions(false, false)
    val itemsServiceDefinitions = Definitions
    val itemsServiceRootScope = module.rootScope
    val itemsServiceList: List<KClass<*>> = emptyList()
    val itemsServiceBean = BeanDefinition(itemsServiceRootScope, ItemsService::class, null, itemsServiceFunction, Kind.Single, itemsServiceList, itemsServiceOptions)
    module.definitions.addDefinition(itemsServiceBean)
  }
}
