/*
 * Contract the settings host calls to make a fragment save its widgets or reload them.
 */
package jp.com.elnovel.meyoshigr.activity;

interface SettingFragmentPresenter {

  void onSaveData();

  void onInvalidate(boolean isInit);
}
