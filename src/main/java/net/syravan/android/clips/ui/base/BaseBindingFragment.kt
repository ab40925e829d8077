/*
 * Fragment base that holds a view binding only while the fragment's view exists. onCreateView
 * inflates the binding through the subclass and returns its root, and onDestroyView clears it
 * again.
 */
package net.syravan.android.clips.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseFragment

abstract class BaseBindingFragment<VM_TYPE : IBaseViewModel, BINDING_TYPE : ViewBinding> :
    BaseFragment<VM_TYPE>() {

    /**
     * Null before onCreateView and after onDestroyView, so callers must check it outside that
     * window.
     */
    var binding: BINDING_TYPE? = null

    abstract fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): BINDING_TYPE

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = inflateBinding(inflater, container, savedInstanceState)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
