package com.galbeno.blackcar.ui;

import com.squareup.otto.Bus;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.galbeno.blackcar.ui.LocationService} objects.
 *
 * This class acts as a {@link Provider} to obtain compile-time generated binding for
 * dependencies of injectable classes that have a dependency with injectable constructor or
 * a field annotated with {@link javax.inject.Inject @Inject} and also implements
 * {@link MembersInjector} to inject instances of {@link com.galbeno.blackcar.ui.LocationService}.
 */
public final class LocationService$$InjectAdapter extends Binding<LocationService>
    implements Provider<LocationService>, MembersInjector<LocationService> {

  // Field bindings.
  private Binding<CabUserManager> cabUserManager;
  /**
   * Each binding is null until attach runs; injectMembers depends on it having run first.
   */
  private Binding<Bus> eventBus;
  private Binding<BootstrapService> bootstrapService;

  /**
   * Creates a new binding to {@link com.galbeno.blackcar.ui.LocationService} objects.
   */
  public LocationService$$InjectAdapter() {
    // The boolean false marks the binding as not a singleton, so each get builds a fresh instance.
    super("com.galbeno.blackcar.ui.LocationService", "members/com.galbeno.blackcar.ui.LocationService",
        false, LocationService.class);
  }

  /**
   * Stores references to the dependencies of the {@link com.galbeno.blackcar.ui.LocationService}.
   */
  @SuppressWarnings("unchecked") // Imprecise Field generics.
  @Override public void attach(Linker linker) {
    // Bindings are looked up by fully qualified type name; renaming or moving a type requires
    // matching keys here.
    cabUserManager = (Binding<CabUserManager>) linker.requestBinding(
        "com.galbeno.blackcar.core.CabUserManager", LocationService.class);
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
        LocationService.class);
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding(
        "com.galbeno.blackcar.core.BootstrapService", LocationService.class);
  }

  /**
   * Adds the dependencies of this binding to {@code injectMembersBindings}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies are reported, since the service is built with its
    // no-argument constructor.
    injectMembersBindings.add(cabUserManager);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(bootstrapService);
  }

  /**
   * Returns a new {@link com.galbeno.blackcar.ui.LocationService}
   * with its dependent fields properly injected.
   */
  @Override public LocationService get() {
    LocationService result = new LocationService();
    // The instance is created first and its fields are filled afterwards, so the constructor sees
    // none of them.
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies of {@code object} with values previously retrieved via this binding.
   *
   * @see #get()
   */
  @Override public void injectMembers(LocationService object) {
    object.cabUserManager = cabUserManager.get();
    object.eventBus = eventBus.get();
    object.bootstrapService = bootstrapService.get();
  }
}
