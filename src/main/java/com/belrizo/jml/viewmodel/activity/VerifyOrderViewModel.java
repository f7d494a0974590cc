/*
 * A ViewModel subclass that adds no fields or methods of its own.
 */
package com.belrizo.jml.viewmodel.activity;

import androidx.lifecycle.ViewModel;

public class VerifyOrderViewModel extends ViewModel {
}
