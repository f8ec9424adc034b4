/* Stand-in for the support library's Fragment, on the framework android.app.Fragment, under the
 * shrunk names the app calls: a(Bundle) on create, a(LayoutInflater, ViewGroup) creates the view,
 * b(boolean) the visible-to-user hint, field p the arguments (set by e(Bundle)), h() the activity,
 * g() the context, i() the resources, a(Intent) starts an activity; p() q() r() e() c(Bundle) a()
 * are start, resume, pause, stop, save state and detach. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    public Bundle p;

    public void e(Bundle arguments) {
        p = arguments;
        setArguments(arguments);
    }

    public final Activity h() {
        return getActivity();
    }

    public final Context g() {
        return getContext();
    }

    public final Resources i() {
        return getResources();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void b(boolean isVisibleToUser) {
    }

    public void p() {
    }

    public void q() {
    }

    public void r() {
    }

    public void e() {
    }

    public void c(Bundle outState) {
    }

    public void a() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = getArguments();
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        p();
    }

    @Override
    public void onResume() {
        super.onResume();
        q();
    }

    @Override
    public void onPause() {
        super.onPause();
        r();
    }

    @Override
    public void onStop() {
        super.onStop();
        e();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        c(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        a();
    }
}
