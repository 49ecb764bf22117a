/*
 * Binds HomeActivity's views and click handlers from its inflated layout. inject looks up each id
 * in source through the finder, stores the view in the matching target field, and for clickable
 * ids attaches a listener that calls the target's handler method; reset nulls the same fields
 * again. Every lookup is required, so the layout must already be set: a missing id throws, and the
 * fields after it stay unset. HomeActivity.bindview starts this through ButterKnife.inject(this),
 * right after setContentView.
 */
package com.garvalia.muslimrishtey.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvalia.muslimrishtey.R;

/**
 * T extends HomeActivity, so subclasses can use the same injector; the fields and handlers it
 * touches are written and called directly, so none of them can be private on HomeActivity.
 */
public class HomeActivity$$ViewInjector<T extends HomeActivity> implements ButterKnife.Injector<T> {
    /**
     * One local view is reused for each id: it is looked up, cast into its field, then given a
     * listener before the next lookup overwrites it. The description string only feeds the
     * exception message when a lookup or cast fails, naming the field and method that needed the
     * view.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_home, "field 'll_home' and method 'sethomefragment'");
        target.ll_home = finder.castView(view, R.id.ll_home, "field 'll_home'");
        // DebouncingOnClickListener drops clicks that arrive before its re-enable step runs on the
        // main thread, so a double tap calls sethomefragment once instead of replacing the
        // fragment twice; the enabled flag is shared, so a tap on another debounced view in that
        // window is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.sethomefragment();
          }
        });
        view = finder.findRequiredView(source, R.id.ll_message, "field 'll_message' and method 'setmessagefragment'");
        target.ll_message = finder.castView(view, R.id.ll_message, "field 'll_message'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setmessagefragment();
          }
        });
        view = finder.findRequiredView(source, R.id.ll_notification, "field 'll_notification' and method 'setnotificationfragment'");
        target.ll_notification = finder.castView(view, R.id.ll_notification, "field 'll_notification'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setnotificationfragment();
          }
        });
        // The handler name setfiltergragment is matched exactly here, so renaming it in
        // HomeActivity needs the same change in this call.
        view = finder.findRequiredView(source, R.id.ll_filter, "field 'll_filter' and method 'setfiltergragment'");
        target.ll_filter = finder.castView(view, R.id.ll_filter, "field 'll_filter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setfiltergragment();
          }
        });
        // These five icons get a field but no listener; HomeActivity only recolors them, and tab
        // clicks are taken by the ll_ views above.
        view = finder.findRequiredView(source, R.id.iv_home, "field 'iv_home'");
        target.iv_home = finder.castView(view, R.id.iv_home, "field 'iv_home'");
        view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message'");
        target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
        view = finder.findRequiredView(source, R.id.iv_notification, "field 'iv_notification'");
        target.iv_notification = finder.castView(view, R.id.iv_notification, "field 'iv_notification'");
        view = finder.findRequiredView(source, R.id.iv_filter, "field 'iv_filter'");
        target.iv_filter = finder.castView(view, R.id.iv_filter, "field 'iv_filter'");
        view = finder.findRequiredView(source, R.id.iv_menu, "field 'iv_menu'");
        target.iv_menu = finder.castView(view, R.id.iv_menu, "field 'iv_menu'");
        // ivfilter is separate from iv_filter: this one opens the filter screen through
        // gotofilter, while iv_filter is only the icon tinted by the ll_filter tab.
        view = finder.findRequiredView(source, R.id.ivfilter, "field 'ivfilter' and method 'gotofilter'");
        target.ivfilter = finder.castView(view, R.id.ivfilter, "field 'ivfilter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.gotofilter();
          }
        });
        // A tap on the overlay container itself calls setVisibility, which hides it.
        view = finder.findRequiredView(source, R.id.rldash, "field 'rldash' and method 'setVisibility'");
        target.rldash = finder.castView(view, R.id.rldash, "field 'rldash'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setVisibility();
          }
        });
        // From here to the end, each handler opens a screen or dialog and then hides the overlay;
        // setexit is the one exception and only finishes activities.
        view = finder.findRequiredView(source, R.id.ivdashprofile, "field 'ivdashprofile' and method 'setprofile'");
        target.ivdashprofile = finder.castView(view, R.id.ivdashprofile, "field 'ivdashprofile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setprofile();
          }
        });
        view = finder.findRequiredView(source, R.id.ivdashshortlisted, "field 'ivdashshortlisted' and method 'setshortlistedprofile'");
        target.ivdashshortlisted = finder.castView(view, R.id.ivdashshortlisted, "field 'ivdashshortlisted'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setshortlistedprofile();
          }
        });
        view = finder.findRequiredView(source, R.id.ivdashinterested, "field 'ivdashinterested' and method 'setinterestedprofile'");
        target.ivdashinterested = finder.castView(view, R.id.ivdashinterested, "field 'ivdashinterested'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setinterestedprofile();
          }
        });
        view = finder.findRequiredView(source, R.id.ivdashprivacy, "field 'ivdashprivacy' and method 'setprivacy'");
        target.ivdashprivacy = finder.castView(view, R.id.ivdashprivacy, "field 'ivdashprivacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setprivacy();
          }
        });
        view = finder.findRequiredView(source, R.id.ivdashterms, "field 'ivdashterms' and method 'setterms'");
        target.ivdashterms = finder.castView(view, R.id.ivdashterms, "field 'ivdashterms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setterms();
          }
        });
        view = finder.findRequiredView(source, R.id.ivdashshare, "field 'ivdashshare' and method 'setshare'");
        target.ivdashshare = finder.castView(view, R.id.ivdashshare, "field 'ivdashshare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setshare();
          }
        });
        view = finder.findRequiredView(source, R.id.ivdashrate, "field 'ivdashrate' and method 'setrate'");
        target.ivdashrate = finder.castView(view, R.id.ivdashrate, "field 'ivdashrate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setrate();
          }
        });
        view = finder.findRequiredView(source, R.id.ivdashlogout, "field 'ivdashlogout' and method 'setlogout'");
        target.ivdashlogout = finder.castView(view, R.id.ivdashlogout, "field 'ivdashlogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setlogout();
          }
        });
        view = finder.findRequiredView(source, R.id.ivdashexit, "field 'ivdashexit' and method 'setexit'");
        target.ivdashexit = finder.castView(view, R.id.ivdashexit, "field 'ivdashexit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setexit();
          }
        });
        // lldeactivate only opens a confirmation dialog through setdeactivate; the network request
        // is sent later, from that dialog's positive button.
        view = finder.findRequiredView(source, R.id.lldeactivate, "field 'lldeactivate' and method 'setdeactivate'");
        target.lldeactivate = finder.castView(view, R.id.lldeactivate, "field 'lldeactivate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setdeactivate();
          }
        });
        view = finder.findRequiredView(source, R.id.llpayment, "field 'llpayment' and method 'setpayment'");
        target.llpayment = finder.castView(view, R.id.llpayment, "field 'llpayment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setpayment();
          }
        });
      }
  /**
   * Clears exactly the 22 fields set in inject, in the same order; the listeners already attached
   * to the views stay in place.
   */
  @Override public void reset(T target) {
    target.ll_home = null;
    target.ll_message = null;
    target.ll_notification = null;
    target.ll_filter = null;
    target.iv_home = null;
    target.iv_message = null;
    target.iv_notification = null;
    target.iv_filter = null;
    target.iv_menu = null;
    target.ivfilter = null;
    target.rldash = null;
    target.ivdashprofile = null;
    target.ivdashshortlisted = null;
    target.ivdashinterested = null;
    target.ivdashprivacy = null;
    target.ivdashterms = null;
    target.ivdashshare = null;
    target.ivdashrate = null;
    target.ivdashlogout = null;
    target.ivdashexit = null;
    target.lldeactivate = null;
    target.llpayment = null;
  }
}
