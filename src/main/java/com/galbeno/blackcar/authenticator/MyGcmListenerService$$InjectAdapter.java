/*
 * Dagger binding for MyGcmListenerService that supplies its Bus field and then runs the
 * GcmListenerService members binding for inherited injections. attach must run before get or
 * injectMembers, since the bindings it resolves are null until then. getDependencies lists both
 * bindings so the graph can be checked.
 */
package com.galbeno.blackcar.authenticator;

import com.google.android.gms.gcm.GcmListenerService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyGcmListenerService$$InjectAdapter extends Binding<MyGcmListenerService> implements Provider<MyGcmListenerService>, MembersInjector<MyGcmListenerService> {
  private Binding<Bus> bus;
  private Binding<GcmListenerService> supertype;

  public MyGcmListenerService$$InjectAdapter() {
    super("com.galbeno.blackcar.authenticator.MyGcmListenerService", "members/com.galbeno.blackcar.authenticator.MyGcmListenerService", false, MyGcmListenerService.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyGcmListenerService.class);
    supertype = (Binding<GcmListenerService>) linker.requestBinding("members/com.google.android.gms.gcm.GcmListenerService", MyGcmListenerService.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MyGcmListenerService get() {
    // Each call builds a new service object and injects it before returning.
    MyGcmListenerService result = new MyGcmListenerService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyGcmListenerService object) {
    // The service's own field is set first, then the parent-class members binding runs.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
