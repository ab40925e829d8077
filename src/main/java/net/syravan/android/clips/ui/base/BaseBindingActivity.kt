/*
 * Activity base that builds its view binding through the subclass's createBinding and installs the
 * binding's root as the content view in setupViews.
 */
package net.syravan.android.clips.ui.base

import androidx.viewbinding.ViewBinding
import app.ui.base.BaseActivity

abstract class BaseBindingActivity<VM_TYPE : IBaseViewModel, BINDING_TYPE : ViewBinding> : BaseActivity<VM_TYPE>() {

    lateinit var binding: BINDING_TYPE

    abstract fun createBinding(): BINDING_TYPE

    override fun setupViews() {
        binding = createBinding()
        setContentView(binding.root)
    }

}
