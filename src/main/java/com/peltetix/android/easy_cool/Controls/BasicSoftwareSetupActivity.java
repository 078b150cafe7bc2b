/*
 * Hosts the software-setup navigation graph under a Material toolbar and a floating action button.
 * onCreate checks both views, makes the toolbar the action bar and ties it to the NavController of
 * nav_host_fragment_content_main. onSupportNavigateUp handles the Up button by hand. When the back
 * stack has only one entry, it builds a new task stack, either from the parent graph or from the
 * deep-link IDs stored in the launching intent. Otherwise it pops the current destination.
 */
package com.peltetix.android.easy_cool.Controls;


import androidx.appcompat.app.AppCompatActivity;

import androidx.navigation.NavController;
import androidx.navigation.NavDeepLinkBuilder;
import androidx.navigation.NavDeepLinkRequest;

import androidx.navigation.NavDestination;

import androidx.navigation.NavGraph;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.peltetix.android.easy_cool.R;

import androidx.navigation.ui.NavigationUI;

import com.peltetix.android.easy_cool.databinding.SoftwareSetupBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public class BasicSoftwareSetupActivity extends AppCompatActivity
{
    public SoftwareSetupBinding binding;
    public AppBarConfiguration appBarConfiguration;


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(R.layout.activity_basic_software_setup, null, false);

        // Same pattern as the other screens: id follows the view being checked so the exception
        // names whichever view is missing.
        int id = R.id.fab;
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        if (fab != null) {
            id = R.id.toolbar;

            MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(R.id.toolbar);

            if (toolbar != null) {

                binding = new SoftwareSetupBinding((CoordinatorLayout)rootView, fab, toolbar);
                this.setContentView((CoordinatorLayout)rootView);
                this.setSupportActionBar((MaterialToolbar)binding.toolbar);

                 // This lookup needs the content view set just above, because the nav host
                 // fragment lives inside that layout.
                 NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);

                 NavController controllerImpl = navController;

                HashSet<Integer> hs = new HashSet<>();

                int startId = NavGraph.findStartDestination(controllerImpl.getGraph()).getId();

                hs.add(startId);
                // Only the graph's start destination is top-level, so the toolbar shows the Up
                // arrow on every other destination.
                AppBarConfiguration appBarConfiguration = this.appBarConfiguration = new AppBarConfiguration.Builder(hs).build();

                NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

                ((FloatingActionButton)binding.fab).setOnClickListener(new ViewClickListener(0, this));

                return;
            }
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }


    /**
     * Decides Up in three cases: a lone back-stack entry with no deep-link IDs, a lone entry whose
     * deep link was already handled, and a normal stack that can be popped. Any case that does not
     * navigate falls through to the default.
     */
    @Override
    public final boolean onSupportNavigateUp()
    {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);

        NavController controllerImpl = navController;

        controllerImpl.getCurrentDestination();

        Activity activity = this;

        // A current entry with no previous one means the user is at the root of this task's stack,
        // so Up has to leave it by starting a new task stack instead of popping.
        if (navController.getCurrentBackStackEntry() != null && navController.getPreviousBackStackEntry() == null)
        {
            Bundle extras = null;

            if (activity != null) {

                Intent intent = activity.getIntent();
                if (intent != null) {
                    extras = intent.getExtras();}}

            int[] arrayOfInt = null;
            if (extras != null)
                arrayOfInt = extras.getIntArray("android-support-nav:controller:deepLinkIds");

            // With no deep-link IDs in the extras, the code climbs the enclosing graphs to find
            // the nearest one whose start destination is not the node just left.
            if (arrayOfInt == null) {

                NavDestination current = controllerImpl.getCurrentDestination();

                int destinationId = current.getId();

                for (NavGraph parent = current.getParent(); parent != null; parent = parent.getParent()) {

                    NavGraph parentInfo = parent;

                    // Example: current destination A is the start of graph G1, which is nested in
                    // G2 whose start is S. At G1 the start equals A, so destinationId becomes G1.
                    // At G2 the start S differs from G1, so the new stack targets G2.
                    if (parent.getStartDestinationId() != destinationId) {

                        Bundle bundle1 = new Bundle();

                        // When the launching intent carries a data URI, it is forwarded along with
                        // the arguments that its matching deep link in this graph extracts, merged
                        // with that destination's defaults.
                        if (activity != null && activity.getIntent() != null
                                && activity.getIntent().getData() != null) {

                            Intent intent = activity.getIntent();

                            bundle1.putParcelable("android-support-nav:controller:deepLinkIntent", intent);

                            NavGraph graph = controllerImpl.getGraph();
                            Intent intent2 = activity.getIntent();

                            NavDestination.DeepLinkMatch match = graph.matchDeepLink(new NavDeepLinkRequest(intent2.getData(), intent2.getAction(), intent2.getType()));

                            if ((match != null ? match.getMatchingArgs() : null) != null)
                            {
                                Bundle bundle2 = match.getDestination().addInDefaultArgs(match.getMatchingArgs());

                                if (bundle2 != null)
                                    bundle1.putAll(bundle2);
                            }
                        }


                        NavDeepLinkBuilder builder = new NavDeepLinkBuilder(navController);

                        int parentId = parentInfo.getId();

                        builder.setDestination(parentId, null);

                        builder.setArguments(bundle1);



                        // Starts a fresh task whose stack ends at the chosen parent graph, then
                        // finishes this activity so it does not stay underneath.
                        builder.createTaskStackBuilder().startActivities();


                        if (activity != null) {

                            activity.finish();
                        }

                        return true;
                    }

                    // This graph was entered through its own start destination, so the climb goes
                    // on from the graph itself. If no ancestor qualifies, control falls through to
                    // the default handling.
                    destinationId = parentInfo.getId();
                }
            }

            else if (navController.saveState() != null && navController.saveState().getBoolean(NavController.KEY_DEEP_LINK_HANDLED)) {

                // Reached only when the intent carries deep-link IDs and the saved NavController
                // state marks that deep link as handled.
                Intent intent3 = activity.getIntent();

                Bundle bl3 = intent3.getExtras();

                int[] arrayOfInt2 = bl3.getIntArray("android-support-nav:controller:deepLinkIds");

                // The IDs list and the args list are index-aligned, which is why both lose their
                // last element together below.
                List arrayList = ArraysKt.toMutableList(arrayOfInt2);

                ArrayList arrayList2 = bl3.getParcelableArrayList("android-support-nav:controller:deepLinkArgs");

                // Needs at least two deep-link ids; with fewer, control falls through to
                // super.onSupportNavigateUp().
                if (arrayList.size() >= 2) {

                    // The last deep-link ID is the destination the deep link opened; removing it
                    // leaves the path to rebuild above it.
                    int targetId = ((Number)CollectionsKt.removeLast(arrayList)).intValue();

                    if (arrayList2 != null)
                        CollectionsKt.removeLast(arrayList2);

                    // The target may be the root graph itself or a nested graph; a graph is
                    // replaced by its start destination so it can be compared with the current
                    // destination.
                    NavDestination target = controllerImpl.getGraph().getId() == targetId ? controllerImpl.getGraph() : controllerImpl.getGraph().findNode(targetId);

                    if (target instanceof NavGraph) {

                        targetId = NavGraph.findStartDestination((NavGraph)target).getId();
                    }

                    NavDestination current = controllerImpl.getCurrentDestination();

                    // The stack is rebuilt only while the user is still on the deep-linked
                    // destination. Example: IDs [G, A, B] with current B becomes a new stack of G
                    // then A.
                    if (current != null && targetId == current.getId()) {

                        NavDeepLinkBuilder builder = new NavDeepLinkBuilder(navController);

                        Bundle bundle = new Bundle();

                        bundle.putParcelable("android-support-nav:controller:deepLinkIntent", intent3);


                        // The original deep-link extras are merged over the bundle that carries
                        // the launching intent, and these shared arguments go to the builder.
                        Bundle dis = bl3.getBundle("android-support-nav:controller:deepLinkExtras");

                        if (dis != null)
                            bundle.putAll(dis);

                        builder.setArguments(bundle);


                        int size = arrayList.size();

                        int position = 0;

                        int x = 0;

                        while (position < size) {

                            Object idValue = arrayList.get(position);

                            position++;

                            int z = x + 1;

                            // Guards the running index x against int overflow by throwing through
                            // throwIndexOverflow.
                            if (x < 0) {

                                CollectionsKt.throwIndexOverflow();

                                throw null;
                            }

                            int destination = ((Number)idValue).intValue();

                            Bundle bundle2;

                            // Each remaining ID gets the argument bundle at the same position, or
                            // null when the intent carried no argument list.
                            if (arrayList2 != null) {

                                bundle2 = (Bundle)arrayList2.get(x);

                            } else {

                                bundle2 = null;
                            }

                            builder.addDestination(destination, bundle2);

                            x = z;
                        }

                        builder.createTaskStackBuilder().startActivities();

                        activity.finish();

                        return true;
                    }
                }
            }
        }

        else if (navController.getCurrentBackStackEntry() != null) {

            // With more than one back-stack entry, Up pops the current destination inclusively.
            NavDestination current = controllerImpl.getCurrentDestination();

            // Returns true only when both calls succeed; otherwise control falls through to
            // super.onSupportNavigateUp().
            if (controllerImpl.popBackStack(current.getId(), true)) {

                return true;
            }
        }

        return super.onSupportNavigateUp();
    }
}
