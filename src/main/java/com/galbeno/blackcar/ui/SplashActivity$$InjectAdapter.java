/*
 * Lets the Dagger object graph create a SplashActivity or fill in an existing one. attach looks up
 * the Bus and CabUserManager bindings by their type-name keys. getDependencies reports both as
 * member-injection dependencies, and injectMembers copies their current values into the activity.
 * attach must run before get or injectMembers, because both binding fields stay null until it
 * does.
 */
package com.galbeno.blackcar.ui;

import com.squareup.otto.Bus;
import com.galbeno.blackcar.core.CabUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SplashActivity$$InjectAdapter extends Binding<SplashActivity> implements Provider<SplashActivity>, MembersInjector<SplashActivity> {
  private Binding<Bus> eventBus;
  private Binding<CabUserManager> cabUserManager;

  public SplashActivity$$InjectAdapter() {
    super("com.galbeno.blackcar.ui.SplashActivity", "members/com.galbeno.blackcar.ui.SplashActivity", false, SplashActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SplashActivity.class);
    cabUserManager = (Binding<CabUserManager>) linker.requestBinding("com.galbeno.blackcar.core.CabUserManager", SplashActivity.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(cabUserManager);
  }

  @Override
  public SplashActivity get() {
    SplashActivity result = new SplashActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SplashActivity object) {
    // The fields are assigned directly, so they must stay visible from this package.
    object.eventBus = eventBus.get();
    object.cabUserManager = cabUserManager.get();
  }

}
