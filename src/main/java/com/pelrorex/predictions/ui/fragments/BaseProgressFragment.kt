/*
 * Gives fragments toast-based MessageView messages and a ProgressDialog that subclasses share.
 */
package com.pelrorex.predictions.ui.fragments

import android.app.ProgressDialog
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.pelrorex.predictions.list.contract.MessageView

abstract class BaseProgressFragment : Fragment(), MessageView {
    /**
     * Built on first access from requireActivity(), so that first use must happen while the
     * fragment is attached; later accesses reuse the same dialog.
     */
    protected val progressDialog: ProgressDialog by lazy { ProgressDialog(requireActivity()) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showTostByStrId(strId: Int, isLong: Boolean) {
        // Skips the toast when the fragment is detached or its activity is finishing.
        if (activity != null) {
            if (!activity!!.isFinishing) {
                Toast.makeText(activity, getString(strId), if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun showErrorMessage(message: String, isLong: Boolean) {
        Toast.makeText(activity, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
