/*
 * Loads the license configuration for the app's own package and copies its primary and secondary
 * values into static fields of the application. Code reading those fields sees them only after
 * this task has run.
 */
package com.huawei.hms.videoeditor;

import com.huawei.hms.videoeditor.license.LicenseConfig;

class LicenseInitTask implements Runnable {
    final HVEEditorLibraryApplication application;

    LicenseInitTask(HVEEditorLibraryApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.licenseConfig = new LicenseConfig(HVEEditorLibraryApplication.getContext(),
                HVEEditorLibraryApplication.getContext().getPackageName(), false);
        HVEEditorLibraryApplication.primaryLicenseValue = application.licenseConfig.getPrimaryValue();
        HVEEditorLibraryApplication.secondaryLicenseValue = application.licenseConfig.getSecondaryValue();
    }
}
