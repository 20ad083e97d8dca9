/*
 * Turns a bank code string into a short bank name using two static lookup tables that are filled
 * once, when the class is initialized. getBankName first looks for the whole code in the table of
 * full eight-character codes. If that fails, it looks up the code's first four characters in the
 * prefix table. If neither table matches, it hands the input back unchanged. Nothing in the class
 * writes to either map after the static block, so every later call only reads them. The nested
 * BankInfo type is a small value holder whose identity rests on its code alone, and main prints
 * one sample lookup.
 */
package cn.zenvavan.pos.action.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 银行机构代码与银行名称对照工具类
 *
 * 银联银行机构代码（前4位）：
 *
 * 0001 港澳
 * 0098 银数(代理)
 * 0100 邮政储蓄
 * 0102 工商银行
 * 0103 农业银行
 * 0104 中国银行
 * 0105 建设银行
 * 0301 交通银行
 * 0302 中信银行
 * 0303 光大银行
 * 0304 华夏银行
 * 0305 民生银行
 * 0306 广发银行
 * 0307 深发银行
 * 0308 招商银行
 * 0309 兴业银行
 * 0310 浦发银行
 * 0311 恒丰银行
 * 0316 浙商银行
 * 0317 渤海银行
 * 0319 花旗银行
 * 0320 东亚银行
 * 0321 汇丰银行
 * 0322 渣打银行
 * 0324 星展银行
 * 0326 恒生银行
 * 0327 友利银行
 * 0329 韩亚银行
 * 0330 华侨银行
 * 0331 永亨银行
 * 0332 南洋银行
 * 0401 上海银行
 * 0402 厦门商行
 * 0403 北京商行
 * 0405 福建海峡
 * 0406 长春商行
 * 0407 镇江商行
 * 0408 宁波商行
 * 0410 平安银行
 * 0411 焦作商行
 * 0412 温州商行
 * 0413 广州银行
 * 0414 武汉商行
 * 0416 龙江银行
 * 0417 盛京银行
 * 0418 洛阳银行
 * 0419 辽阳银行
 * 0420 大连银行
 * 0421 苏州商行
 * 0422 河北银行
 * 0423 杭州商行
 * 0424 南京银行
 * 0425 东莞商行
 * 0426 金华商行
 * 0427 乌鲁木齐商
 * 0428 绍兴商行
 * 0429 成都商行
 * 0430 抚顺商行
 * 0431 临沂商行
 * 0432 宜昌商行
 * 0433 葫芦岛商行
 * 0434 天津商行
 * 0435 郑州银行
 * 0436 宁夏银行
 * 0437 珠海商行
 * 0438 齐商银行
 * 0439 锦州银行
 * 0440 合肥商行
 * 0441 重庆商行
 * 0442 哈尔滨商行
 * 0443 贵阳商行
 * 0444 西安银行
 * 0445 无锡商行
 * 0446 丹东银行
 * 0447 兰州银行
 * 0448 南昌银行
 * 0449 晋商银行
 * 0450 青岛商行
 * 0451 吉林商行
 * 0452 南通商行
 * 0454 九江商行
 * 0456 鞍山商行
 * 0457 皇岛商行
 * 0458 青海银行
 * 0459 台州商行
 * 0460 盐城商行
 * 0461 长沙银行
 * 0463 赣州银行
 * 0464 泉州商行
 * 0465 营口商行
 * 0466 昆明商行
 * 0467 阜新银行
 * 0470 嘉兴商行
 * 0472 廊坊银行
 * 0473 台州泰隆
 * 0474 内蒙古银行
 * 0475 湖州商行
 * 0476 沧州银行
 * 0478 南宁商行
 * 0479 包头商行
 * 0480 连云港商行
 * 0481 威海商行
 * 0483 攀枝花商行
 * 0485 绵阳商行
 * 0486 泸州商行
 * 0487 大同商行
 * 0488 三门峡商行
 * 0489 湛江商行
 * 0490 张家口商行
 * 0491 桂林商行
 * 0492 龙江银行
 * 0493 长江城信
 * 0494 徐州商行
 * 0495 柳州银行
 * 0496 南充商行
 * 0497 莱芜银行
 * 0498 德阳商行
 * 0499 唐山商行
 * 0500 六盘水商行
 * 0502 曲靖商行
 * 0503 晋城商行
 * 0505 东莞商行
 * 0506 温州银行
 * 0507 汉口银行
 * 0508 江苏银行
 * 0510 平安银行
 * 0512 长治商行
 * 0513 承德商行
 * 0515 德州银行
 * 0516 遵义商行
 * 0517 邯郸商行
 * 0519 安顺商行
 * 0521 江苏银行
 * 0523 平凉商行
 * 0524 玉溪商行
 * 0525 浙江民泰
 * 0526 上饶商行
 * 0527 东营商行
 * 0528 泰安商行
 * 0529 襄樊商行
 * 0530 稠州银行
 * 0531 乌海银行
 * 0532 自贡商行
 * 0533 龙江银行
 * 0534 鄂尔多斯银
 * 0535 鹤壁城信
 * 0536 许昌商行
 * 0537 济宁银行
 * 0539 铁岭商行
 * 0540 乐山商行
 * 0542 三峡银行
 * 0543 石嘴山银行
 * 0544 盘锦商行
 * 0547 昆仑银行
 * 0548 平顶山银行
 * 0549 朝阳商行
 * 0550 象山绿叶城
 * 0551 遂宁商行
 * 0552 保定商行
 * 0553 黄石银行
 * 0554 邢台银行
 * 0555 凉山州商行
 * 0556 漯河商行
 * 0557 达州商行
 * 0558 新乡商行
 * 0559 晋中商行
 * 0560 驻马店商行
 * 0561 衡水商行
 * 0562 周口商行
 * 0563 阳泉商行
 * 0564 宜宾商行
 * 0565 库尔勒商行
 * 0566 雅安商行
 * 0568 安阳商行
 * 0569 信阳银行
 * 0570 湘江银行
 * 0610 平安银行
 * 1401 上海农信
 * 1402 昆山农信社
 * 1403 常熟农商
 * 1404 深圳农信
 * 1405 农信社
 * 1407 南海农信
 * 1408 农信社
 * 1409 昆明农联社
 * 1410 湖北农信
 * 1411 徐州郊农信
 * 1412 合作银行
 * 1413 重庆农商
 * 1414 山东农信
 * 1415 农信社
 * 1416 张家港农村
 * 1417 福建农信
 * 1418 北京农商
 * 1419 天津农商
 * 1420 鄞州农信
 * 1421 三水农信
 * 1422 成都农商
 * 1423 农信社
 * 1424 江苏农信
 * 1425 新会农信
 * 1428 农信社
 * 1429 浙江农信
 * 1430 苏州银行
 * 1431 珠海农信
 * 1433 太仓农商
 * 1434 尧都农信
 * 1435 武进农商
 * 1436 贵州农信
 * 1437 锡州农村
 * 1438 湖南农信
 * 1439 江西农信
 * 1440 河南农信
 * 1441 河北农信
 * 1442 陕西农信
 * 1443 广西农信
 * 1444 新疆农信
 * 1445 吉林农信
 * 1446 黄河农商
 * 1447 安徽农信
 * 1448 海南农信
 * 1449 青海农信
 * 1450 广东农信
 * 1451 内蒙古农信
 * 1452 四川农信
 * 1453 甘肃农信
 * 1454 辽宁农信
 * 1455 山西农信
 * 1456 滨海农村
 * 1457 黑龙江农信
 * 1501 吴江村镇
 * 1502 北农商银行
 * 1503 诚民村镇银
 * 1504 石狮村镇
 * 1505 常农商村镇
 * 1511 汇丰村镇
 * 1512 东吴村镇
 * 1513 重庆农商
 * 1515 小榄村镇
 * 2502 东亚银行
 * 2503 花旗银行
 * 2504 大新银行
 * 2506 永亨银行
 * 2507 建设银行
 * 2508 星展银行
 * 2509 上海商行
 * 2510 永隆银行
 * 2512 上海汇丰
 * 2513 上海汇丰
 * 2514 恒生银行
 * 2515 恒生银行
 * 2516 中信嘉华
 * 2517 创兴银行
 * 2518 中银信用
 * 2520 南洋商行
 * 2521 集友银行
 * 2523 AEON
 * 2524 工银亚洲
 * 2525 大丰银行
 * 2526 AEON
 * 2527 建设银行
 * 2528 渣打银行
 * 2529 中国银盛
 * 2604 Travelex
 * 2607 大华银行
 * 2608 永亨银行
 * 2611 三井住友
 * 2622 澳门国际
 * 2623 大西洋银行
 * 2629 Discover
 * 2632 澳门商行
 * 2633 哈萨克国民
 * 2635 Bangkok
 * 2647 工商银行
 * 2653 可汗银行
 * 2662 蒙古郭勒姆
 * 2663 BC卡公司
 * 2669 莫斯科人民
 * 2670 丝绸之路银
 * 2679 CSC
 * 2693 Allied
 * 2709 三菱信用卡
 * 2713 Baiduri
 * 2720 西贡商行
 * 2724 菲律宾BDO
 * 2725 菲律RCBC
 * 2752 星网电子
 * 4798 中银香港
 * 4802 银联商务
 * 4808 中银通商务
 * 4810 中银通商务
 * 6100 邮储银行
 * 6302 中信银行
 * 6303 光大银行
 * 6304 华夏银行
 * 6310 浦发银行
 * 6320 东亚银行
 * 6403 北京银行
 * 6408 宁波银行
 * 6409 齐鲁银行
 * 6413 广州银行
 * 6416 龙江银行
 * 6422 河北银行
 * 6423 杭州商行
 * 6429 成都商行
 * 6431 临商银行
 * 6438 齐商银行
 * 6440 徽商银行
 * 6441 重庆银行
 * 6442 哈尔滨商行
 * 6443 贵阳商行
 * 6448 南昌银行
 * 6454 九江银行
 * 6455 日照银行
 * 6458 青海银行
 * 6462 潍坊银行
 * 6463 赣州银行
 * 6466 富滇银行
 * 6473 泰隆银行
 * 6474 内蒙古银行
 * 6478 北部湾银行
 * 6481 威海商行
 * 6489 湛江商行
 * 6491 桂林银行
 * 6492 龙江银行
 * 6501 上海农商
 * 6508 顺德农商
 * 6509 云南农信
 * 6513 承德银行
 * 6515 德州银行
 * 6517 福建农信
 * 6519 天津农商
 * 6522 成都农商
 * 6524 江苏农信
 * 6526 上饶银行
 * 6527 东营商行
 * 6534 尧都农信
 * 6537 锡州农商
 * 6538 湖南农信
 * 6554 邢台银行
 *
 *
 */
public class BankUtil {

    /**
     * Full eight-character codes mapped to names; getBankName checks this table before the prefix
     * table, so an entry here wins over whatever its first four characters would give. For
     * example, "03134560" resolves here, while its prefix "0313" has no entry in
     * shortNoBankInfoMap, so without this row the code would come back unchanged.
     */
    private static Map<String, String> bankInfoMap = new HashMap<String, String>();
    /**
     * Four-character prefixes mapped to short names. Keys are strings with leading zeros, such as
     * "0001", so they can only be matched by a string prefix and not by a number. Several
     * different keys carry the same name (for example "0410", "0510" and "0610"), which is allowed
     * because only the keys have to be distinct.
     */
    private static Map<String, String> shortNoBankInfoMap = new HashMap<String, String>();
    static {
        // 完整机构代码对应的银行名称
        bankInfoMap.put("03131100", "天津商行");
        // Every key in this table is exactly eight characters, so only an input of that same
        // length and content can match. "04974634" is also covered by prefix "0497", but this
        // exact entry is returned first.
        bankInfoMap.put("03134500", "齐鲁银行");
        bankInfoMap.put("03134510", "齐鲁银行");
        bankInfoMap.put("03134560", "烟台商行");
        bankInfoMap.put("03134580", "潍坊银行");
        bankInfoMap.put("03134730", "临沂商行");
        bankInfoMap.put("03134732", "日照商行");
        bankInfoMap.put("04974634", "莱芜银行");
        bankInfoMap.put("05417900", "长安银行");
        bankInfoMap.put("05417930", "宝鸡商行");

        // 银联4位银行简码对应的银行缩略名称
        shortNoBankInfoMap.put("0001","港澳");
        // Every key from here on is exactly four characters, which is what bankNo.substring(0, 4)
        // produces in getBankName. A key of any other length could never be matched.
        shortNoBankInfoMap.put("0098","银数(代理)");
        shortNoBankInfoMap.put("0100","邮政储蓄");
        shortNoBankInfoMap.put("0102","工商银行");
        shortNoBankInfoMap.put("0103","农业银行");
        shortNoBankInfoMap.put("0104","中国银行");
        // put replaces any earlier value for the same key, so adding a duplicate key later in this
        // block would silently override the earlier name rather than keep both.
        shortNoBankInfoMap.put("0105","建设银行");
        shortNoBankInfoMap.put("0301","交通银行");
        shortNoBankInfoMap.put("0302","中信银行");
        shortNoBankInfoMap.put("0303","光大银行");
        shortNoBankInfoMap.put("0304","华夏银行");
        shortNoBankInfoMap.put("0305","民生银行");
        shortNoBankInfoMap.put("0306","广发银行");
        shortNoBankInfoMap.put("0307","深发银行");
        shortNoBankInfoMap.put("0308","招商银行");
        shortNoBankInfoMap.put("0309","兴业银行");
        shortNoBankInfoMap.put("0310","浦发银行");
        shortNoBankInfoMap.put("0311","恒丰银行");
        shortNoBankInfoMap.put("0316","浙商银行");
        shortNoBankInfoMap.put("0317","渤海银行");
        shortNoBankInfoMap.put("0319","花旗银行");
        shortNoBankInfoMap.put("0320","东亚银行");
        shortNoBankInfoMap.put("0321","汇丰银行");
        shortNoBankInfoMap.put("0322","渣打银行");
        shortNoBankInfoMap.put("0324","星展银行");
        shortNoBankInfoMap.put("0326","恒生银行");
        shortNoBankInfoMap.put("0327","友利银行");
        shortNoBankInfoMap.put("0329","韩亚银行");
        shortNoBankInfoMap.put("0330","华侨银行");
        shortNoBankInfoMap.put("0331","永亨银行");
        shortNoBankInfoMap.put("0332","南洋银行");
        shortNoBankInfoMap.put("0401","上海银行");
        shortNoBankInfoMap.put("0402","厦门商行");
        shortNoBankInfoMap.put("0403","北京商行");
        shortNoBankInfoMap.put("0405","福建海峡");
        shortNoBankInfoMap.put("0406","长春商行");
        shortNoBankInfoMap.put("0407","镇江商行");
        shortNoBankInfoMap.put("0408","宁波商行");
        shortNoBankInfoMap.put("0410","平安银行");
        shortNoBankInfoMap.put("0411","焦作商行");
        shortNoBankInfoMap.put("0412","温州商行");
        shortNoBankInfoMap.put("0413","广州银行");
        shortNoBankInfoMap.put("0414","武汉商行");
        shortNoBankInfoMap.put("0416","龙江银行");
        shortNoBankInfoMap.put("0417","盛京银行");
        shortNoBankInfoMap.put("0418","洛阳银行");
        shortNoBankInfoMap.put("0419","辽阳银行");
        shortNoBankInfoMap.put("0420","大连银行");
        shortNoBankInfoMap.put("0421","苏州商行");
        shortNoBankInfoMap.put("0422","河北银行");
        shortNoBankInfoMap.put("0423","杭州商行");
        shortNoBankInfoMap.put("0424","南京银行");
        shortNoBankInfoMap.put("0425","东莞商行");
        shortNoBankInfoMap.put("0426","金华商行");
        shortNoBankInfoMap.put("0427","乌鲁木齐商");
        shortNoBankInfoMap.put("0428","绍兴商行");
        shortNoBankInfoMap.put("0429","成都商行");
        shortNoBankInfoMap.put("0430","抚顺商行");
        shortNoBankInfoMap.put("0431","临沂商行");
        shortNoBankInfoMap.put("0432","宜昌商行");
        shortNoBankInfoMap.put("0433","葫芦岛商行");
        shortNoBankInfoMap.put("0434","天津商行");
        shortNoBankInfoMap.put("0435","郑州银行");
        shortNoBankInfoMap.put("0436","宁夏银行");
        shortNoBankInfoMap.put("0437","珠海商行");
        shortNoBankInfoMap.put("0438","齐商银行");
        shortNoBankInfoMap.put("0439","锦州银行");
        shortNoBankInfoMap.put("0440","合肥商行");
        shortNoBankInfoMap.put("0441","重庆商行");
        shortNoBankInfoMap.put("0442","哈尔滨商行");
        shortNoBankInfoMap.put("0443","贵阳商行");
        shortNoBankInfoMap.put("0444","西安银行");
        shortNoBankInfoMap.put("0445","无锡商行");
        shortNoBankInfoMap.put("0446","丹东银行");
        shortNoBankInfoMap.put("0447","兰州银行");
        shortNoBankInfoMap.put("0448","南昌银行");
        shortNoBankInfoMap.put("0449","晋商银行");
        shortNoBankInfoMap.put("0450","青岛商行");
        shortNoBankInfoMap.put("0451","吉林商行");
        shortNoBankInfoMap.put("0452","南通商行");
        shortNoBankInfoMap.put("0454","九江商行");
        shortNoBankInfoMap.put("0456","鞍山商行");
        shortNoBankInfoMap.put("0457","皇岛商行");
        shortNoBankInfoMap.put("0458","青海银行");
        shortNoBankInfoMap.put("0459","台州商行");
        shortNoBankInfoMap.put("0460","盐城商行");
        shortNoBankInfoMap.put("0461","长沙银行");
        shortNoBankInfoMap.put("0463","赣州银行");
        shortNoBankInfoMap.put("0464","泉州商行");
        shortNoBankInfoMap.put("0465","营口商行");
        shortNoBankInfoMap.put("0466","昆明商行");
        shortNoBankInfoMap.put("0467","阜新银行");
        shortNoBankInfoMap.put("0470","嘉兴商行");
        shortNoBankInfoMap.put("0472","廊坊银行");
        shortNoBankInfoMap.put("0473","台州泰隆");
        shortNoBankInfoMap.put("0474","内蒙古银行");
        shortNoBankInfoMap.put("0475","湖州商行");
        shortNoBankInfoMap.put("0476","沧州银行");
        shortNoBankInfoMap.put("0478","南宁商行");
        shortNoBankInfoMap.put("0479","包头商行");
        shortNoBankInfoMap.put("0480","连云港商行");
        shortNoBankInfoMap.put("0481","威海商行");
        shortNoBankInfoMap.put("0483","攀枝花商行");
        shortNoBankInfoMap.put("0485","绵阳商行");
        shortNoBankInfoMap.put("0486","泸州商行");
        shortNoBankInfoMap.put("0487","大同商行");
        shortNoBankInfoMap.put("0488","三门峡商行");
        shortNoBankInfoMap.put("0489","湛江商行");
        shortNoBankInfoMap.put("0490","张家口商行");
        shortNoBankInfoMap.put("0491","桂林商行");
        shortNoBankInfoMap.put("0492","龙江银行");
        shortNoBankInfoMap.put("0493","长江城信");
        shortNoBankInfoMap.put("0494","徐州商行");
        shortNoBankInfoMap.put("0495","柳州银行");
        shortNoBankInfoMap.put("0496","南充商行");
        shortNoBankInfoMap.put("0497","莱芜银行");
        shortNoBankInfoMap.put("0498","德阳商行");
        shortNoBankInfoMap.put("0499","唐山商行");
        shortNoBankInfoMap.put("0500","六盘水商行");
        shortNoBankInfoMap.put("0502","曲靖商行");
        shortNoBankInfoMap.put("0503","晋城商行");
        shortNoBankInfoMap.put("0505","东莞商行");
        shortNoBankInfoMap.put("0506","温州银行");
        shortNoBankInfoMap.put("0507","汉口银行");
        shortNoBankInfoMap.put("0508","江苏银行");
        shortNoBankInfoMap.put("0510","平安银行");
        shortNoBankInfoMap.put("0512","长治商行");
        shortNoBankInfoMap.put("0513","承德商行");
        shortNoBankInfoMap.put("0515","德州银行");
        shortNoBankInfoMap.put("0516","遵义商行");
        shortNoBankInfoMap.put("0517","邯郸商行");
        shortNoBankInfoMap.put("0519","安顺商行");
        shortNoBankInfoMap.put("0521","江苏银行");
        shortNoBankInfoMap.put("0523","平凉商行");
        shortNoBankInfoMap.put("0524","玉溪商行");
        shortNoBankInfoMap.put("0525","浙江民泰");
        shortNoBankInfoMap.put("0526","上饶商行");
        shortNoBankInfoMap.put("0527","东营商行");
        shortNoBankInfoMap.put("0528","泰安商行");
        shortNoBankInfoMap.put("0529","襄樊商行");
        shortNoBankInfoMap.put("0530","稠州银行");
        shortNoBankInfoMap.put("0531","乌海银行");
        shortNoBankInfoMap.put("0532","自贡商行");
        shortNoBankInfoMap.put("0533","龙江银行");
        shortNoBankInfoMap.put("0534","鄂尔多斯银");
        shortNoBankInfoMap.put("0535","鹤壁城信");
        shortNoBankInfoMap.put("0536","许昌商行");
        shortNoBankInfoMap.put("0537","济宁银行");
        shortNoBankInfoMap.put("0539","铁岭商行");
        shortNoBankInfoMap.put("0540","乐山商行");
        shortNoBankInfoMap.put("0542","三峡银行");
        shortNoBankInfoMap.put("0543","石嘴山银行");
        shortNoBankInfoMap.put("0544","盘锦商行");
        shortNoBankInfoMap.put("0547","昆仑银行");
        shortNoBankInfoMap.put("0548","平顶山银行");
        shortNoBankInfoMap.put("0549","朝阳商行");
        shortNoBankInfoMap.put("0550","象山绿叶城");
        shortNoBankInfoMap.put("0551","遂宁商行");
        shortNoBankInfoMap.put("0552","保定商行");
        shortNoBankInfoMap.put("0553","黄石银行");
        shortNoBankInfoMap.put("0554","邢台银行");
        shortNoBankInfoMap.put("0555","凉山州商行");
        shortNoBankInfoMap.put("0556","漯河商行");
        shortNoBankInfoMap.put("0557","达州商行");
        shortNoBankInfoMap.put("0558","新乡商行");
        shortNoBankInfoMap.put("0559","晋中商行");
        shortNoBankInfoMap.put("0560","驻马店商行");
        shortNoBankInfoMap.put("0561","衡水商行");
        shortNoBankInfoMap.put("0562","周口商行");
        shortNoBankInfoMap.put("0563","阳泉商行");
        shortNoBankInfoMap.put("0564","宜宾商行");
        shortNoBankInfoMap.put("0565","库尔勒商行");
        shortNoBankInfoMap.put("0566","雅安商行");
        shortNoBankInfoMap.put("0568","安阳商行");
        shortNoBankInfoMap.put("0569","信阳银行");
        shortNoBankInfoMap.put("0570","湘江银行");
        // Prefixes that differ only in their leading digits, such as "0610" here and "0410" above,
        // are separate keys and must each be listed. The lookup does no range or partial matching
        // beyond the first four characters.
        shortNoBankInfoMap.put("0610","平安银行");
        shortNoBankInfoMap.put("1401","上海农信");
        shortNoBankInfoMap.put("1402","昆山农信社");
        shortNoBankInfoMap.put("1403","常熟农商");
        shortNoBankInfoMap.put("1404","深圳农信");
        shortNoBankInfoMap.put("1405","农信社");
        shortNoBankInfoMap.put("1407","南海农信");
        shortNoBankInfoMap.put("1408","农信社");
        shortNoBankInfoMap.put("1409","昆明农联社");
        shortNoBankInfoMap.put("1410","湖北农信");
        shortNoBankInfoMap.put("1411","徐州郊农信");
        shortNoBankInfoMap.put("1412","合作银行");
        shortNoBankInfoMap.put("1413","重庆农商");
        shortNoBankInfoMap.put("1414","山东农信");
        shortNoBankInfoMap.put("1415","农信社");
        shortNoBankInfoMap.put("1416","张家港农村");
        shortNoBankInfoMap.put("1417","福建农信");
        shortNoBankInfoMap.put("1418","北京农商");
        shortNoBankInfoMap.put("1419","天津农商");
        shortNoBankInfoMap.put("1420","鄞州农信");
        shortNoBankInfoMap.put("1421","三水农信");
        shortNoBankInfoMap.put("1422","成都农商");
        shortNoBankInfoMap.put("1423","农信社");
        shortNoBankInfoMap.put("1424","江苏农信");
        shortNoBankInfoMap.put("1425","新会农信");
        shortNoBankInfoMap.put("1428","农信社");
        shortNoBankInfoMap.put("1429","浙江农信");
        shortNoBankInfoMap.put("1430","苏州银行");
        shortNoBankInfoMap.put("1431","珠海农信");
        shortNoBankInfoMap.put("1433","太仓农商");
        shortNoBankInfoMap.put("1434","尧都农信");
        shortNoBankInfoMap.put("1435","武进农商");
        shortNoBankInfoMap.put("1436","贵州农信");
        shortNoBankInfoMap.put("1437","锡州农村");
        shortNoBankInfoMap.put("1438","湖南农信");
        shortNoBankInfoMap.put("1439","江西农信");
        shortNoBankInfoMap.put("1440","河南农信");
        shortNoBankInfoMap.put("1441","河北农信");
        shortNoBankInfoMap.put("1442","陕西农信");
        shortNoBankInfoMap.put("1443","广西农信");
        shortNoBankInfoMap.put("1444","新疆农信");
        shortNoBankInfoMap.put("1445","吉林农信");
        shortNoBankInfoMap.put("1446","黄河农商");
        shortNoBankInfoMap.put("1447","安徽农信");
        shortNoBankInfoMap.put("1448","海南农信");
        shortNoBankInfoMap.put("1449","青海农信");
        shortNoBankInfoMap.put("1450","广东农信");
        shortNoBankInfoMap.put("1451","内蒙古农信");
        shortNoBankInfoMap.put("1452","四川农信");
        shortNoBankInfoMap.put("1453","甘肃农信");
        shortNoBankInfoMap.put("1454","辽宁农信");
        shortNoBankInfoMap.put("1455","山西农信");
        shortNoBankInfoMap.put("1456","滨海农村");
        shortNoBankInfoMap.put("1457","黑龙江农信");
        shortNoBankInfoMap.put("1501","吴江村镇");
        shortNoBankInfoMap.put("1502","北农商银行");
        shortNoBankInfoMap.put("1503","诚民村镇银");
        shortNoBankInfoMap.put("1504","石狮村镇");
        shortNoBankInfoMap.put("1505","常农商村镇");
        shortNoBankInfoMap.put("1511","汇丰村镇");
        shortNoBankInfoMap.put("1512","东吴村镇");
        shortNoBankInfoMap.put("1513","重庆农商");
        shortNoBankInfoMap.put("1515","小榄村镇");
        shortNoBankInfoMap.put("2502","东亚银行");
        shortNoBankInfoMap.put("2503","花旗银行");
        shortNoBankInfoMap.put("2504","大新银行");
        shortNoBankInfoMap.put("2506","永亨银行");
        shortNoBankInfoMap.put("2507","建设银行");
        shortNoBankInfoMap.put("2508","星展银行");
        shortNoBankInfoMap.put("2509","上海商行");
        shortNoBankInfoMap.put("2510","永隆银行");
        shortNoBankInfoMap.put("2512","上海汇丰");
        shortNoBankInfoMap.put("2513","上海汇丰");
        shortNoBankInfoMap.put("2514","恒生银行");
        shortNoBankInfoMap.put("2515","恒生银行");
        shortNoBankInfoMap.put("2516","中信嘉华");
        shortNoBankInfoMap.put("2517","创兴银行");
        shortNoBankInfoMap.put("2518","中银信用");
        shortNoBankInfoMap.put("2520","南洋商行");
        shortNoBankInfoMap.put("2521","集友银行");
        shortNoBankInfoMap.put("2523","AEON");
        shortNoBankInfoMap.put("2524","工银亚洲");
        shortNoBankInfoMap.put("2525","大丰银行");
        shortNoBankInfoMap.put("2526","AEON");
        shortNoBankInfoMap.put("2527","建设银行");
        shortNoBankInfoMap.put("2528","渣打银行");
        shortNoBankInfoMap.put("2529","中国银盛");
        shortNoBankInfoMap.put("2604","Travelex");
        shortNoBankInfoMap.put("2607","大华银行");
        shortNoBankInfoMap.put("2608","永亨银行");
        shortNoBankInfoMap.put("2611","三井住友");
        shortNoBankInfoMap.put("2622","澳门国际");
        shortNoBankInfoMap.put("2623","大西洋银行");
        shortNoBankInfoMap.put("2629","Discover");
        shortNoBankInfoMap.put("2632","澳门商行");
        shortNoBankInfoMap.put("2633","哈萨克国民");
        shortNoBankInfoMap.put("2635","Bangkok");
        shortNoBankInfoMap.put("2647","工商银行");
        shortNoBankInfoMap.put("2653","可汗银行");
        shortNoBankInfoMap.put("2662","蒙古郭勒姆");
        shortNoBankInfoMap.put("2663","BC卡公司");
        shortNoBankInfoMap.put("2669","莫斯科人民");
        shortNoBankInfoMap.put("2670","丝绸之路银");
        shortNoBankInfoMap.put("2679","CSC");
        shortNoBankInfoMap.put("2693","Allied");
        shortNoBankInfoMap.put("2709","三菱信用卡");
        shortNoBankInfoMap.put("2713","Baiduri");
        shortNoBankInfoMap.put("2720","西贡商行");
        shortNoBankInfoMap.put("2724","菲律宾BDO");
        shortNoBankInfoMap.put("2725","菲律RCBC");
        shortNoBankInfoMap.put("2752","星网电子");
        // Prefixes in this range are not tied to the full-code table in any way. A code like
        // "48023310" falls through the exact-match loop and is resolved from this table by its
        // first four characters alone.
        shortNoBankInfoMap.put("4798","中银香港");
        shortNoBankInfoMap.put("4802","银联商务");
        shortNoBankInfoMap.put("4808","中银通商务");
        shortNoBankInfoMap.put("4810","中银通商务");
        shortNoBankInfoMap.put("6100","邮储银行");
        shortNoBankInfoMap.put("6302","中信银行");
        shortNoBankInfoMap.put("6303","光大银行");
        shortNoBankInfoMap.put("6304","华夏银行");
        shortNoBankInfoMap.put("6310","浦发银行");
        shortNoBankInfoMap.put("6320","东亚银行");
        shortNoBankInfoMap.put("6403","北京银行");
        shortNoBankInfoMap.put("6408","宁波银行");
        shortNoBankInfoMap.put("6409","齐鲁银行");
        shortNoBankInfoMap.put("6413","广州银行");
        shortNoBankInfoMap.put("6416","龙江银行");
        shortNoBankInfoMap.put("6422","河北银行");
        shortNoBankInfoMap.put("6423","杭州商行");
        shortNoBankInfoMap.put("6429","成都商行");
        shortNoBankInfoMap.put("6431","临商银行");
        shortNoBankInfoMap.put("6438","齐商银行");
        shortNoBankInfoMap.put("6440","徽商银行");
        shortNoBankInfoMap.put("6441","重庆银行");
        shortNoBankInfoMap.put("6442","哈尔滨商行");
        shortNoBankInfoMap.put("6443","贵阳商行");
        shortNoBankInfoMap.put("6448","南昌银行");
        shortNoBankInfoMap.put("6454","九江银行");
        shortNoBankInfoMap.put("6455","日照银行");
        shortNoBankInfoMap.put("6458","青海银行");
        shortNoBankInfoMap.put("6462","潍坊银行");
        shortNoBankInfoMap.put("6463","赣州银行");
        shortNoBankInfoMap.put("6466","富滇银行");
        shortNoBankInfoMap.put("6473","泰隆银行");
        shortNoBankInfoMap.put("6474","内蒙古银行");
        shortNoBankInfoMap.put("6478","北部湾银行");
        shortNoBankInfoMap.put("6481","威海商行");
        shortNoBankInfoMap.put("6489","湛江商行");
        shortNoBankInfoMap.put("6491","桂林银行");
        shortNoBankInfoMap.put("6492","龙江银行");
        shortNoBankInfoMap.put("6501","上海农商");
        shortNoBankInfoMap.put("6508","顺德农商");
        shortNoBankInfoMap.put("6509","云南农信");
        shortNoBankInfoMap.put("6513","承德银行");
        shortNoBankInfoMap.put("6515","德州银行");
        shortNoBankInfoMap.put("6517","福建农信");
        shortNoBankInfoMap.put("6519","天津农商");
        shortNoBankInfoMap.put("6522","成都农商");
        shortNoBankInfoMap.put("6524","江苏农信");
        shortNoBankInfoMap.put("6526","上饶银行");
        shortNoBankInfoMap.put("6527","东营商行");
        shortNoBankInfoMap.put("6534","尧都农信");
        shortNoBankInfoMap.put("6537","锡州农商");
        shortNoBankInfoMap.put("6538","湖南农信");
        // After this last put, both maps stay as they are for the rest of the program. Class
        // initialization finishes before any static method of this class can run, so getBankName
        // always sees both tables fully loaded.
        shortNoBankInfoMap.put("6554","邢台银行");

    }


    /**
     * Returns null for null or empty input, the mapped name when a table matches, and otherwise
     * the input itself. Each table is searched by walking its key set and comparing with equals.
     * Because keys in a HashMap are unique, this finds the same entry a direct get would, at a
     * cost that grows with the table size. Input is not trimmed or normalized, so " 0102" or a
     * code with different padding matches nothing and is returned as is.
     */
    public static String getBankName(String bankNo) {
        // Empty and null inputs give null, which sets them apart from unknown codes; those come
        // back unchanged and are never null.
        if(bankNo == null || bankNo.length() == 0) {
            return null;
        }
        // Exact whole-string match against the eight-character table. An input of any other length
        // can never stop here and always goes on to the prefix step.
        for(Iterator it = bankInfoMap.keySet().iterator(); it.hasNext();) {
            String key = (String)it.next();
            if(key.equals(bankNo)) {
                // The first equal key ends the search. Keys are unique, so the order of HashMap
                // iteration cannot change which name is returned.
                return bankInfoMap.get(key);
            }
        }
        // 代码不足4位时直接返回原值
        if (bankNo.length() < 4) {
            // This guard must come before substring(0, 4), which throws
            // StringIndexOutOfBoundsException when the string has fewer than four characters. For
            // example, "010" is returned unchanged here instead of failing.
            return bankNo;
        }
        // 如果上面的没有匹配到，则前4位为银联定义的银行简码
        String bankShortNo = bankNo.substring(0, 4);
        // Only the first four characters take part and the rest of the code is ignored. So
        // "01021234", "0102" and "0102XYZ" all resolve to the same name as prefix "0102". An input
        // of exactly four characters makes bankShortNo equal to the whole code.
        for(Iterator it = shortNoBankInfoMap.keySet().iterator(); it.hasNext();) {
            String key = (String)it.next();
            if(key.equals(bankShortNo)) {
                // Returns the short name stored for the matched prefix. The input's remaining
                // characters play no part in choosing it.
                return shortNoBankInfoMap.get(key);
            }
        }
        // Neither table matched, so the caller gets the original code back. For example,
        // "99991234" has no exact entry and no "9999" prefix, so it returns "99991234". A caller
        // that needs to tell a name apart from an unmatched code has to compare the result with
        // its input.
        return bankNo;
    }

    /**
     * Traces one lookup. "48023310" has no exact entry, is at least four characters long, and its
     * prefix "4802" is in shortNoBankInfoMap, so the name stored for "4802" is printed.
     */
    public static void main(String[] args) throws Exception{
        System.out.println(getBankName("48023310"));
    }

    /**
     * Pairs a code with a name. Equality and hashing use only no, so two instances with the same
     * code but different names count as equal and end up in the same HashSet or HashMap slot, and
     * only one of them is kept.
     */
    static class BankInfo{
        /**
         * Package-private and mutable. Changing no while an instance sits in a hash-based
         * collection changes its hashCode and leaves it stored under the old bucket.
         */
        String no;
        /**
         * Takes no part in equals or hashCode, so it can differ between instances that compare
         * equal.
         */
        String name;

        /**
         * Stores both values exactly as given, with no checks. A null code is accepted, and equals
         * and hashCode handle it.
         */
        public BankInfo(String no, String name) {
            this.no = no;
            this.name = name;
        }

        /**
         * Reflexive shortcut first, then null and exact-class checks, then a comparison of codes
         * only.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            // Comparing getClass() instead of using instanceof means an instance of a subclass is
            // never equal to a plain BankInfo, even when the codes match. This keeps the relation
            // symmetric.
            if (o == null || getClass() != o.getClass())
                return false;

            BankInfo bankCode = (BankInfo) o;

            // Null-tolerant code comparison. Two instances whose no is null are equal, while null
            // on one side and non-null on the other gives false, and name is never consulted.
            if (no != null ? !no.equals(bankCode.no) : bankCode.no != null)
                return false;

            return true;
        }

        /**
         * Kept consistent with equals by hashing only no. Instances that compare equal therefore
         * always share a hash, and a null code hashes to 0, matching the null case in equals.
         */
        @Override
        public int hashCode() {
            return no != null ? no.hashCode() : 0;
        }

        /**
         * Builds text like BankInfo{no='0102', name='x'}. A null field prints as the word null
         * inside the quotes, and no other escaping is applied.
         */
        @Override
        public String toString() {
            return "BankInfo{" +
                    "no='" + no + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
