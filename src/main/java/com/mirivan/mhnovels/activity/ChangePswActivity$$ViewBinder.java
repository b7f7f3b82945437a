/*
 * Connects a ChangePswActivity to its layout: bind looks up the three password fields and the save
 * button by id and stores them in the target's fields. It also routes save-button clicks to
 * target.onClick() through a debouncing listener. unbind clears all four references.
 */
package com.mirivan.mhnovels.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.mhnovels.R;

public class ChangePswActivity$$ViewBinder<T extends ChangePswActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.metOpsw, "field 'mMetOpsw'");
        target.mMetOpsw = finder.castView(view, R.id.metOpsw, "field 'mMetOpsw'");
        view = finder.findRequiredView(source, R.id.metNpsw, "field 'mMetNpsw'");
        target.mMetNpsw = finder.castView(view, R.id.metNpsw, "field 'mMetNpsw'");
        view = finder.findRequiredView(source, R.id.metRePsw, "field 'mMetRePsw'");
        target.mMetRePsw = finder.castView(view, R.id.metRePsw, "field 'mMetRePsw'");
        view = finder.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
        target.mBtnSave = finder.castView(view, R.id.btnSave, "field 'mBtnSave'");
        // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps starts a
        // single save attempt.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        target.mMetOpsw = null;
        target.mMetNpsw = null;
        target.mMetRePsw = null;
        target.mBtnSave = null;
    }
}
