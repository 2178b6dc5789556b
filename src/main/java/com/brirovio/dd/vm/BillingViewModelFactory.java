/*
 * Gives a ViewModelProvider a new BillingViewModel on every create call, ignoring modelClass, so
 * it must only be asked for BillingViewModel.
 */
package com.brirovio.dd.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class BillingViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new BillingViewModel();
    }
}
