/*
 * Supplies the two injected service fields of EditProfileActivity through Dagger, then passes the
 * same object to the members binding of CustomActionBarActivity so the parent's injected fields
 * are set too. attach must run first, because get, injectMembers and getDependencies all read the
 * binding fields it assigns. get creates the activity with its no-argument constructor and then
 * injects it.
 */
package com.galbeno.blackcar.ui;

import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies and its members' injection sites.
 */
public final class EditProfileActivity$$InjectAdapter extends Binding<EditProfileActivity> implements Provider<EditProfileActivity>, MembersInjector<EditProfileActivity> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<CabUserManager> cabUserManager;
  private Binding<CustomActionBarActivity> supertype;

  public EditProfileActivity$$InjectAdapter() {
    // The "members/" key names this class for field injection, and false means each get call
    // builds a new instance rather than reusing one.
    super("com.galbeno.blackcar.ui.EditProfileActivity", "members/com.galbeno.blackcar.ui.EditProfileActivity", false, EditProfileActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>)linker.requestBinding("com.galbeno.blackcar.core.BootstrapService", EditProfileActivity.class);
    cabUserManager = (Binding<CabUserManager>)linker.requestBinding("com.galbeno.blackcar.core.CabUserManager", EditProfileActivity.class);
    // Requested by its members key, so only field injection of CustomActionBarActivity is used and
    // no separate parent object is built.
    supertype = (Binding<CustomActionBarActivity>)linker.requestBinding("members/com.galbeno.blackcar.ui.CustomActionBarActivity", EditProfileActivity.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings are members dependencies and getBindings stays empty, since construction needs
    // no arguments.
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(cabUserManager);
    injectMembersBindings.add(supertype);
  }

  @Override public EditProfileActivity get() {
    EditProfileActivity result = new EditProfileActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(EditProfileActivity object) {
    object.bootstrapService = bootstrapService.get();
    object.cabUserManager = cabUserManager.get();
    // The parent's fields are filled after bootstrapService and cabUserManager, so one call
    // injects the whole class hierarchy.
    supertype.injectMembers(object);
  }

}
