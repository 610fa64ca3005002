package com.galbeno.blackcar.ui;

import android.content.SharedPreferences;

import com.squareup.otto.Bus;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.galbeno.blackcar.ui.NavigationDrawerFragment} objects.
 *
 * This class acts as a {@link Provider} to obtain compile-time generated binding for
 * dependencies of injectable classes that have a dependency with injectable constructor or
 * a field annotated with {@link javax.inject.Inject @Inject} and also implements
 * {@link MembersInjector} to inject instances of {@link com.galbeno.blackcar.ui.NavigationDrawerFragment}.
 */
public final class NavigationDrawerFragment$$InjectAdapter extends Binding<NavigationDrawerFragment>
    implements Provider<NavigationDrawerFragment>, MembersInjector<NavigationDrawerFragment> {

  // Field bindings.
  private Binding<SharedPreferences> prefs;
  /**
   * Bindings stay null until attach resolves them by type name.
   */
  private Binding<Bus> bus;
  private Binding<CabUserManager> cabUserManager;
  private Binding<CabCallManager> cabCallManager;
  private Binding<BootstrapService> bootstrapService;

  /**
   * Creates a new binding to {@link com.galbeno.blackcar.ui.NavigationDrawerFragment} objects.
   */
  public NavigationDrawerFragment$$InjectAdapter() {
    // Not a singleton; every get returns a newly constructed fragment.
    super("com.galbeno.blackcar.ui.NavigationDrawerFragment", "members/com.galbeno.blackcar.ui.NavigationDrawerFragment",
        false, NavigationDrawerFragment.class);
  }

  /**
   * Stores references to the dependencies of the {@link com.galbeno.blackcar.ui.NavigationDrawerFragment}.
   */
  @SuppressWarnings("unchecked") // Imprecise Field generics.
  @Override public void attach(Linker linker) {
    // Each key string must exactly match the fully qualified name of the field's type.
    prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences",
        NavigationDrawerFragment.class);
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
        NavigationDrawerFragment.class);
    cabUserManager = (Binding<CabUserManager>) linker.requestBinding(
        "com.galbeno.blackcar.core.CabUserManager", NavigationDrawerFragment.class);
    cabCallManager = (Binding<CabCallManager>) linker.requestBinding(
        "com.galbeno.blackcar.core.CabCallManager", NavigationDrawerFragment.class);
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding(
        "com.galbeno.blackcar.core.BootstrapService", NavigationDrawerFragment.class);
  }

  /**
   * Adds the dependencies of this binding to {@code injectMembersBindings}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All five are member bindings, because the fragment uses a no-argument constructor.
    injectMembersBindings.add(prefs);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(cabUserManager);
    injectMembersBindings.add(cabCallManager);
    injectMembersBindings.add(bootstrapService);
  }

  /**
   * Returns a new {@link com.galbeno.blackcar.ui.NavigationDrawerFragment}
   * with its dependent fields properly injected.
   */
  @Override public NavigationDrawerFragment get() {
    NavigationDrawerFragment result = new NavigationDrawerFragment();
    // Fields are set after construction, so the constructor cannot use them.
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies of {@code object} with values previously retrieved via this binding.
   *
   * @see #get()
   */
  @Override public void injectMembers(NavigationDrawerFragment object) {
    // Each get call may return a new object unless the bound type is a singleton.
    object.prefs = prefs.get();
    object.bus = bus.get();
    object.cabUserManager = cabUserManager.get();
    object.cabCallManager = cabCallManager.get();
    object.bootstrapService = bootstrapService.get();
  }
}
