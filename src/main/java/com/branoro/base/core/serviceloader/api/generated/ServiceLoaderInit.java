package com.branoro.base.core.serviceloader.api.generated;

import com.branoro.base.core.serviceloader.api.generated.service.ServiceInit_505e537721787c9ef0834e6894130da5;
import com.branoro.base.core.serviceloader.api.generated.service.ServiceInit_702c043c7b0baaf1dc41e5e42175fd7a;
import com.branoro.base.core.serviceloader.api.generated.service.ServiceInit_8c7bf7721d451e1dc8cebf334177ba78;
import com.branoro.base.core.serviceloader.api.generated.service.ServiceInit_cbb0433e066aca9a7791ab0765b6230d;
import com.branoro.base.core.serviceloader.api.generated.service.ServiceInit_fac1f1e34c831af54eac4da5ba9dfbd1;
import com.branoro.base.core.serviceloader.api.generated.service.ServiceInit_fc123712d0cd5a44225b9af47c21a004;

public class ServiceLoaderInit {

    /**
     * Runs every generated registration class in turn; each registers its services only when its
     * init is called.
     */
    public static void init() {
        ServiceInit_702c043c7b0baaf1dc41e5e42175fd7a.init();
        ServiceInit_fc123712d0cd5a44225b9af47c21a004.init();
        ServiceInit_fac1f1e34c831af54eac4da5ba9dfbd1.init();
        ServiceInit_cbb0433e066aca9a7791ab0765b6230d.init();
        ServiceInit_8c7bf7721d451e1dc8cebf334177ba78.init();
        ServiceInit_505e537721787c9ef0834e6894130da5.init();
    }
}
