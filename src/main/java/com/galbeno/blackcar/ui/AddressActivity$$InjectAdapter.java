package com.galbeno.blackcar.ui;

import com.galbeno.blackcar.db.DatabaseHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation that contributes allows injection in an
 * {@link AddressActivity} object.
 * As a convenience, it implements {@code Provider} so that this binding can be used to construct
 * new instances.
 * It also implements {@code MembersInjector} so that we can inject members.
 */
public final class AddressActivity$$InjectAdapter extends Binding<AddressActivity> implements Provider<AddressActivity>,
        MembersInjector<AddressActivity> {
    /**
     * Dagger binding that injects only databaseHelper into AddressActivity, with no superclass
     * delegation.
     */
    private Binding<DatabaseHelper> databaseHelper;

    public AddressActivity$$InjectAdapter() {
        super("com.galbeno.blackcar.ui.AddressActivity", "members/com.galbeno.blackcar.ui.AddressActivity", false,
                AddressActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // The key is the fully qualified class name; it must match the key under which a
        // DatabaseHelper is provided or linking fails.
        databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("com.galbeno.blackcar.db.DatabaseHelper", AddressActivity.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed as a members dependency so the linker resolves it before injectMembers is called.
        injectMembersBindings.add(databaseHelper);
    }

    /**
     * Builds an instance directly; Android normally creates activities itself, so injectMembers is
     * the usual path.
     */
    @Override
    public AddressActivity get() {
        AddressActivity result = new AddressActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AddressActivity object) {
        object.databaseHelper = databaseHelper.get();
    }

}
