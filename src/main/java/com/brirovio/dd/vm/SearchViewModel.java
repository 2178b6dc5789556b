/*
 * Empty ViewModel that declares no state and no requests of its own.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.ViewModel;

public class SearchViewModel extends ViewModel {


}
