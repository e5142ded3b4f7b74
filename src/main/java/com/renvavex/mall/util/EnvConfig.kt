package com.renvavex.mall.util

/**
 * The servers of one environment, read through GlobalConfigService.getHttpServer by field name.
 * The hosts are placeholders under the example domain and the secrets are placeholders too; the
 * mall hosts and dist can be replaced at start from systemConfig.json (AppConfig).
 */
open class EnvConfig(env: String, domain: String) {
    var HTTP_SERVER_ENV = env
    var HTTP_SERVER_MAS = "https://mas.$domain"
    var HTTP_SERVER_MAS_KEY = "YOUR_MAS_KEY"
    var HTTP_SERVER_MCC = "https://mcc.$domain"
    var HTTP_SERVER_MUC = "https://muc.$domain"
    var HTTP_SERVER_MUC_SECRET = "YOUR_MUC_SECRET"
    var HTTP_SERVER_VOICE = "https://voice.$domain"
    var HTTP_SERVER_IOT = "https://iot.$domain"
    var HTTP_SERVER_IOT_SECRET = "YOUR_IOT_SECRET"
    var HTTP_SERVER_IOT_CONTROL = "https://iot-control.$domain"
    var HTTP_SERVER_MAS_DOMAIN = "https://mas.$domain"
    var HTTP_SERVER_CC_LOG = "https://cclog.$domain"
    var HTTP_SERVER_MOA = "https://moa.$domain"
    var HTTP_SERVER_CUSTOMER = "https://customer.$domain"
    var HTTP_SERVER_HEALTH = "https://health.$domain"
    var HTTP_SERVER_MALL_WEEX = "https://mall.$domain"
    var HTTP_SERVER_MALL_API = "https://mall-api.$domain"
    var HTTP_SERVER_MALL_SLAVE_WEEX = "https://mall-slave.$domain"
    var HTTP_SERVER_MALL_WEEX_DIST = "dist"
    var HTTP_SERVER_CUSTOMER_UPLOAD = "https://customer-upload.$domain"
    var HTTP_SERVER_BASE_CONFIG = "https://config.$domain"
    var HTTP_SERVER_MALL_VIP = "https://vip.$domain"
    var HTTP_SERVER_UPDATE_CONFIG = "/app/update_config.json"

    object DEVConfig : EnvConfig(ENV_NAME_DEV, "dev.mall.example")

    object SITConfig : EnvConfig(ENV_NAME_SIT, "sit.mall.example")

    object UATConfig : EnvConfig(ENV_NAME_UAT, "uat.mall.example")

    object PROConfig : EnvConfig(ENV_NAME_PRO, "mall.example")
}
