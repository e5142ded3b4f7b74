package com.branoro.iot_common.bean;

/**
 * 品类枚举值
 */
public enum DeviceTypeEnum {
    //空调
    AirCondition,
    //智能插座
    Socket,
    //洗衣机
    WashingMachinePulsator,
    /**
     * ordinal() and values() follow declaration order, so inserting or reordering constants
     * changes every stored ordinal after that point.
     */
    WashingMachineDrum,
    //空气净化器
    AirCleaner,
    //电热水器
    WaterHeaterElectric,
    //燃气热水器
    WaterHeaterCombustion,
    //空气能热水器
    WaterHeaterAir,
    //冰箱
    Refrigerator,
    //电饭锅
    RiceCooker,
    //风扇
    FAN,
    //扫地机器人
    CleanerRobot,
    //除湿机
    Dehumidifier,
    //加湿器
    Humidifier,
    //净化器(与空气净化器为同一个品类名称不同)
    PurificationMachine,
    //电热取暖器
    Heater,
    //暖风器
    AirConditioningFan,
    //微波炉
    MicrowaveOven,
    //大烤箱
    OvenBig,
    //小烤箱
    OvernSmall,
    //烟灶
    SmokeLampblackMachine,
    //蒸汽炉
    SteamFurnace,
    //洗碗机
    Dishwasher,
    //中央空调
    CentralAirCondition,
    //烘干机
    DryClothes,
    //面包机
    BreadMachine,
    //抽油烟机
    Hoods
}
