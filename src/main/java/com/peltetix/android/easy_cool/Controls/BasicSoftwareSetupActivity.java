package com.peltetix.android.easy_cool.Controls;

import E3.ViewClickListener;

import G0.b_2;

import K3.j;
import K3.k_2;
import K3.r_2;

import N2.ViewFinder;

import Z0.E_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.f2_2;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import i.i_2;

import i1.SoftwareSetupBinding;
import i1.m_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import k3.n_2;

import o.q_2;

import v0.s_2;
import v0.t_2;
import v0.u_2;
import v0.v_2;
import v0.x_2;

import z0.a_2;

public class BasicSoftwareSetupActivity extends i_2
{
    public SoftwareSetupBinding binding;
    public n_2 appBarConfiguration;


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(2131558437, null, false);

        // id tracks the view being looked up, so the exception names whichever one was missing.
        int id = 2131362100;
        FloatingActionButton fab = (FloatingActionButton) ViewFinder.u(rootView, 2131362100);

        if (fab != null) {
            id = 2131362582;

            MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.u(rootView, 2131362582);

            if (toolbar != null) {

                binding = new SoftwareSetupBinding((CoordinatorLayout)rootView, fab, toolbar);
                this.setContentView((CoordinatorLayout)rootView);
                this.p((MaterialToolbar)binding.toolbar);

                 x_2 navController = f2_2.j(this);

                 y0.h_2 controllerImpl = navController.b;

                HashSet<Integer> hs = new HashSet<>();

                int graphCompanion = v_2.v;

                int startId = A1_2.f(controllerImpl.g()).p.a;

                hs.add(startId);
                // The set passed to the configuration holds one id, read from the controller's
                // graph.
                n_2 appBarConfiguration = this.appBarConfiguration = new n_2(12, hs);

                a_2 listener = new a_2(this, appBarConfiguration);

                controllerImpl.o.add(listener);

                j backStack = controllerImpl.f;
                // The listener is called once by hand with the last back-stack entry, so it starts
                // from the current destination. This is skipped when the stack is empty.
                if (!backStack.isEmpty()) {

                    v0.h_2 entry = (v0.h_2)backStack.last();

                    listener.a(controllerImpl.a, entry.p, entry.v.a());
                }

                ((FloatingActionButton)binding.fab).setOnClickListener(new ViewClickListener(0, this));

                return;
            }
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }


    @Override
    public final boolean o()
    {
        x_2 navController = f2_2.j(this);

        y0.h_2 controllerImpl = navController.b;

        controllerImpl.f();

        Activity activity = navController.d;

        // When a() returns 1, the activity is either rebuilt from deep-link ids or sent to a
        // parent destination; otherwise the back stack is popped.
        if (navController.a() == 1)
        {
            Bundle extras = null;

            if (activity != null) {

                Intent intent = activity.getIntent();
                if (intent != null) {
                    extras = intent.getExtras();}}

            int[] arrayOfInt = null;
            if (extras != null)
                arrayOfInt = extras.getIntArray("android-support-nav:controller:deepLinkIds");

            // With no deep-link ids, the loop climbs the parent chain from the current
            // destination.
            if (arrayOfInt == null) {

                u_2 current = controllerImpl.f();

                int destinationId = current.p.a;

                for (v_2 parent = current.q; parent != null; parent = parent.q) {

                    q_2 parentInfo = parent.p;

                    // The first parent whose u.a differs from the id reached so far becomes the
                    // target of a new task.
                    if (parent.u.a != destinationId) {

                        Bundle bundle1 = E_2.a(Arrays.copyOf(new J3.h_2[0], 0));

                        // The launching intent and any arguments matched from its data URI are
                        // attached only when that intent carries data.
                        if (activity != null && activity.getIntent() != null
                                && activity.getIntent().getData() != null) {

                            Intent intent = activity.getIntent();

                            bundle1.putParcelable("android-support-nav:controller:deepLinkIntent", intent);

                            v_2 graph = controllerImpl.i();
                            Intent intent2 = activity.getIntent();

                            t_2 match = graph.j(new m_2(intent2.getData(), intent2.getAction(), intent2.getType(), 25), graph);

                            if ((match != null ? match.p : null) != null)
                            {
                                Bundle bundle2 = match.o.a(match.p);

                                if (bundle2 != null)
                                    bundle1.putAll(bundle2);
                            }
                        }


                        b_2 builder = new b_2(navController);

                        int parentId = parentInfo.a;

                        ArrayList destinations = (ArrayList) builder.q;

                        // Clearing the list leaves the parent id as the only destination.
                        destinations.clear();

                        destinations.add(new s_2(parentId, null));

                        if ((v_2)builder.t != null)
                            builder.u();

                        ((Intent)builder.s).putExtra("android-support-nav:controller:deepLinkExtras", bundle1);



                        // The new task is started first, then this activity finishes. Returns true
                        // to mark the up action as handled.
                        builder.j().b();


                        if (activity != null) {

                            activity.finish();
                        }

                        return true;
                    }

                    // Otherwise keep climbing with this parent's id.
                    destinationId = parentInfo.a;
                }
            }

            else if (navController.e) {

                Intent intent3 = activity.getIntent();

                Bundle bl3 = intent3.getExtras();

                int[] arrayOfInt2 = bl3.getIntArray("android-support-nav:controller:deepLinkIds");

                ArrayList arrayList = k_2.z(arrayOfInt2);

                ArrayList arrayList2 = bl3.getParcelableArrayList("android-support-nav:controller:deepLinkArgs");

                // Needs at least two deep-link ids; with fewer, control falls through to
                // super.o().
                if (arrayList.size() >= 2) {

                    int targetId = ((Number)r_2.i0(arrayList)).intValue();

                    if (arrayList2 != null)
                        r_2.i0(arrayList2);

                    u_2 target = y0.h_2.d(targetId, controllerImpl.g(), null, false);

                    if (target instanceof v_2) {

                        int graphCompanion = v_2.v;

                        targetId = A1_2.f((v_2)target).p.a;
                    }

                    u_2 current = controllerImpl.f();

                    // The task is rebuilt only when the current destination matches targetId.
                    if (current != null && targetId == current.p.a) {

                        b_2 builder = new b_2(navController);

                        Bundle bundle = E_2.a(Arrays.copyOf(new J3.h_2[0], 0));

                        bundle.putParcelable("android-support-nav:controller:deepLinkIntent", intent3);


                        // Extras from the original deep link are carried into the rebuilt task.
                        Bundle dis = bl3.getBundle("android-support-nav:controller:deepLinkExtras");

                        if (dis != null)
                            bundle.putAll(dis);

                        ((Intent)builder.s).putExtra("android-support-nav:controller:deepLinkExtras", bundle);


                        int size = arrayList.size();

                        int position = 0;

                        int x = 0;

                        // x is the index of idValue. Each id is paired with the bundle at the same
                        // index, so a non-null arrayList2 needs at least as many entries as
                        // arrayList.
                        while (position < size) {

                            Object idValue = arrayList.get(position);

                            position++;

                            int z = x + 1;

                            // x starts at 0 and rises by one per entry, so it is negative only
                            // after int overflow.
                            if (x < 0) {

                                K3.m_2.e0();

                                throw null;
                            }

                            int destination = ((Number)idValue).intValue();

                            Bundle bundle2;

                            if (arrayList2 != null) {

                                bundle2 = (Bundle)arrayList2.get(x);

                            } else {

                                bundle2 = null;
                            }

                            ((ArrayList)builder.q).add(new s_2(destination, bundle2));

                            if ((v_2)builder.t != null) {

                                builder.u();
                            }

                            x = z;
                        }

                        builder.j().b();

                        activity.finish();

                        return true;
                    }
                }
            }
        }

        else if (!controllerImpl.f.isEmpty()) {

            u_2 current = controllerImpl.f();

            // Returns true only when both calls succeed; otherwise control falls through to
            // super.o().
            if (controllerImpl.l(current.p.a, true, false) && controllerImpl.b()) {

                return true;
            }
        }

        return super.o();
    }
}
