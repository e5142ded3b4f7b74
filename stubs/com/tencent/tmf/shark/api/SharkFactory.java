// Stand-in for the TMF Shark gateway client builder (com.tencent.tmf.shark.api.SharkFactory).
package com.tencent.tmf.shark.api;

import android.content.Context;

import com.tencent.tmf.shark.api.wrapper.AbsSharkOutlet;

public class SharkFactory {

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private boolean logEnable;
        private int serverType;
        private String sharkPkg;
        private String instanceName;
        private AbsSharkOutlet sharkOutlet;
        private IServiceFactory serviceFactory;
        private boolean withTcpChannel;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder logEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder serverType(int serverType) {
            this.serverType = serverType;
            return this;
        }

        public Builder sharkPkg(String sharkPkg) {
            this.sharkPkg = sharkPkg;
            return this;
        }

        public Builder instanceName(String instanceName) {
            this.instanceName = instanceName;
            return this;
        }

        public Builder sharkOutlet(AbsSharkOutlet sharkOutlet) {
            this.sharkOutlet = sharkOutlet;
            return this;
        }

        public Builder serviceFactory(IServiceFactory serviceFactory) {
            this.serviceFactory = serviceFactory;
            return this;
        }

        public Builder withTcpChannel(boolean withTcpChannel) {
            this.withTcpChannel = withTcpChannel;
            return this;
        }

        public Shark build() {
            return new Shark(context, logEnable, serverType, sharkPkg, instanceName, sharkOutlet,
                    serviceFactory, withTcpChannel);
        }
    }
}
