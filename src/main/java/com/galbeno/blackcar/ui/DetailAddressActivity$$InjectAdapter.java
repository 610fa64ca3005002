/*
 * Creates DetailAddressActivity instances for the Dagger object graph and fills in their injected
 * fields. attach looks up the bindings by key, getDependencies reports them to the graph, and
 * injectMembers reads from them. So attach must run before get or injectMembers, because the two
 * binding fields are null until then. Injection sets this class's own field first and then hands
 * the same object to the superclass's members binding.
 */
package com.galbeno.blackcar.ui;

import com.galbeno.blackcar.db.DatabaseHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DetailAddressActivity$$InjectAdapter extends Binding<DetailAddressActivity>
    implements Provider<DetailAddressActivity>, MembersInjector<DetailAddressActivity>
{
  private Binding<DatabaseHelper> databaseHelper;

  private Binding<CustomActionBarActivity> supertype;

  public DetailAddressActivity$$InjectAdapter()
  {
    // The first key is for providing instances and the second for injecting members only; false
    // marks the binding as not a singleton, so each get builds a new activity.
    super("com.galbeno.blackcar.ui.DetailAddressActivity", "members/com.galbeno.blackcar.ui.DetailAddressActivity",
        false, DetailAddressActivity.class);
  }

  @Override public void attach(Linker linker)
  {
    databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("com.galbeno.blackcar.db.DatabaseHelper",
        DetailAddressActivity.class);
    // The "members/" key asks only for field injection of the superclass, not for a way to
    // construct it.
    supertype = (Binding<CustomActionBarActivity>) linker.requestBinding("members/com.galbeno.blackcar.ui.CustomActionBarActivity",
        DetailAddressActivity.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Both bindings go only into the members set, because the no-argument constructor in get needs
    // nothing from the graph.
    injectMembersBindings.add(databaseHelper);
    injectMembersBindings.add(supertype);
  }

  @Override public DetailAddressActivity get()
  {
    DetailAddressActivity result = new DetailAddressActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DetailAddressActivity object)
  {
    object.databaseHelper = databaseHelper.get();
    // Fields declared on CustomActionBarActivity are filled after this class's own field, on the
    // same object.
    supertype.injectMembers(object);
  }
}
