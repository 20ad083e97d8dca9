/*
 * Models a receipt print template as a tree of beans: common, head, body and foot, with the foot
 * holding a promotion strategy that in turn holds membership and coupon beans. Every bean can
 * cross process boundaries as a Parcelable. Each Parcel constructor reads fields in exactly the
 * order its writeToParcel writes them, which often differs from declaration order. HeadBean,
 * FootBean and PromotionStrategyBean also implement Printable, building a fresh list of print
 * blocks from whichever fields are non-empty. FootBean.print pulls in its promotion strategy's
 * blocks.
 */
package com.youzan.cashier.device.common.service.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.youzan.cashier.core.support.model.Printable;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.DivideItem;
import com.youzan.cashier.support.model.ImageItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.QrCodeItem;
import com.youzan.cashier.support.model.RowItem;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PrintTemplateEntity implements Parcelable {

    /**
     * Any part may be null; writeParcelable and readParcelable carry a null through as null.
     */
    private CommonBean common;
    private HeadBean head;
    private BodyBean body;
    private FootBean foot;

    public PrintTemplateEntity() {
    }

    /**
     * Reads common, head, body, foot in the same order writeToParcel writes them; changing one
     * side alone would hand each bean another bean's bytes.
     */
    protected PrintTemplateEntity(Parcel in) {
        common = in.readParcelable(CommonBean.class.getClassLoader());
        head = in.readParcelable(HeadBean.class.getClassLoader());
        body = in.readParcelable(BodyBean.class.getClassLoader());
        foot = in.readParcelable(FootBean.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild instances and arrays from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<PrintTemplateEntity> CREATOR = new Parcelable.Creator<PrintTemplateEntity>() {
        @Override
        public PrintTemplateEntity createFromParcel(Parcel source) {
            return new PrintTemplateEntity(source);
        }

        @Override
        public PrintTemplateEntity[] newArray(int size) {
            return new PrintTemplateEntity[size];
        }
    };

    public BodyBean getBody() {
        return body;
    }

    public CommonBean getCommon() {
        return common;
    }

    public FootBean getFoot() {
        return foot;
    }

    public HeadBean getHead() {
        return head;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setCommon(CommonBean common) {
        this.common = common;
    }

    public void setFoot(FootBean foot) {
        this.foot = foot;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout that the protected constructor reads back.
        dest.writeParcelable(this.common, flags);
        dest.writeParcelable(this.head, flags);
        dest.writeParcelable(this.body, flags);
        dest.writeParcelable(this.foot, flags);
    }

    /**
     * Holds spec, specDesc and type values; it is not Printable, so it contributes no print blocks
     * of its own.
     */
    @Keep
    public static class CommonBean implements Parcelable {

        private String specDesc;
        private int spec;
        private int type;

        public CommonBean() {
        }

        /**
         * Reads spec, specDesc, type in that order, which matches writeToParcel rather than the
         * field declarations.
         */
        protected CommonBean(Parcel in) {
            spec = in.readInt();
            specDesc = in.readString();
            type = in.readInt();
        }

        public static final Parcelable.Creator<CommonBean> CREATOR = new Parcelable.Creator<CommonBean>() {
            @Override
            public CommonBean createFromParcel(Parcel source) {
                return new CommonBean(source);
            }

            @Override
            public CommonBean[] newArray(int size) {
                return new CommonBean[size];
            }
        };

        public int getSpec() {
            return spec;
        }

        public String getSpecDesc() {
            return specDesc;
        }

        public int getType() {
            return type;
        }

        public void setSpec(int spec) {
            this.spec = spec;
        }

        public void setSpecDesc(String specDesc) {
            this.specDesc = specDesc;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.spec);
            dest.writeString(this.specDesc);
            dest.writeInt(this.type);
        }
    }

    /**
     * Receipt header: an optional logo image, title and remark, each printed as its own block.
     */
    @Keep
    public static class HeadBean implements Parcelable, Printable {

        private String logo;
        private String title;
        private String remark;

        public HeadBean() {
        }

        /**
         * Parcel order is title, logo, remark, not the declaration order; writeToParcel uses the
         * same sequence.
         */
        protected HeadBean(Parcel in) {
            title = in.readString();
            logo = in.readString();
            remark = in.readString();
        }

        public static final Parcelable.Creator<HeadBean> CREATOR = new Parcelable.Creator<HeadBean>() {
            @Override
            public HeadBean createFromParcel(Parcel source) {
                return new HeadBean(source);
            }

            @Override
            public HeadBean[] newArray(int size) {
                return new HeadBean[size];
            }
        };

        public String getLogo() {
            return logo;
        }

        public String getRemark() {
            return remark;
        }

        public String getTitle() {
            return title;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.logo);
            dest.writeString(this.remark);
        }

        /**
         * Builds up to three blocks in the fixed order logo, title, remark, skipping any field
         * that is null or empty. With only title and remark set, the result has two entries with
         * the title first; with all three empty, it is an empty list.
         */
        @Override
        public List<PrintInfoList> print(Context context) {
            List<PrintInfoList> bitmapList = new ArrayList<>();

            if (!TextUtils.isEmpty(logo)) {
                PrintInfoList infoList = new PrintInfoList();
                infoList.items = new ArrayList<>();
                // The logo string is handed to an ImageItem as its URL, together with the Context.
                infoList.items.add(new ImageItem(context).setUrl(logo));
                // The logo block sets line spacing only and no alignment, unlike the text blocks.
                infoList.format = new Format().setLineSpacing(1);
                bitmapList.add(infoList);
            }

            if (!TextUtils.isEmpty(title)) {
                PrintInfoList infoList = new PrintInfoList();
                infoList.items = new ArrayList<>();
                infoList.items.add(
                        new RowItem().addColumn(
                                new ColumnItem(title, null)
                        )
                );
                // Only the title uses alignment value 3; the remark and every block built in
                // FootBean and PromotionStrategyBean use 0.
                infoList.format = new Format().setLineSpacing(1).setAlign(3);
                bitmapList.add(infoList);
            }
            if (!TextUtils.isEmpty(remark)) {
                PrintInfoList infoList = new PrintInfoList();
                infoList.items = new ArrayList<>();
                infoList.items.add(
                        new RowItem().addColumn(
                                new ColumnItem(remark, null)
                        )
                );
                infoList.format = new Format().setLineSpacing(1).setAlign(0);
                bitmapList.add(infoList);
            }
            return bitmapList;
        }
    }

    /**
     * Carries no fields: its constructor reads nothing and writeToParcel writes nothing, so a
     * parcelled body holds only what writeParcelable records for the class itself.
     */
    @Keep
    public static class BodyBean implements Parcelable {
        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
        }

        public static final Parcelable.Creator<BodyBean> CREATOR = new Parcelable.Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel source) {
                return new BodyBean(source);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /**
     * Receipt footer: store address, remark and an optional promotion strategy whose QR-code
     * blocks follow the text blocks when printed.
     */
    @Keep
    public static class FootBean implements Parcelable, Printable {

        private String address;
        private PromotionStrategyBean promotionStrategy;
        private String remark;

        public FootBean() {
        }

        /**
         * Reads address, promotionStrategy, remark, the same order writeToParcel writes them; the
         * nested class loader lets readParcelable find that bean's CREATOR.
         */
        protected FootBean(Parcel in) {
            address = in.readString();
            promotionStrategy = in.readParcelable(PromotionStrategyBean.class.getClassLoader());
            remark = in.readString();
        }

        public static final Parcelable.Creator<FootBean> CREATOR = new Parcelable.Creator<FootBean>() {
            @Override
            public FootBean createFromParcel(Parcel source) {
                return new FootBean(source);
            }

            @Override
            public FootBean[] newArray(int size) {
                return new FootBean[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public PromotionStrategyBean getPromotionStrategy() {
            return promotionStrategy;
        }

        public String getRemark() {
            return remark;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPromotionStrategy(PromotionStrategyBean promotionStrategy) {
            this.promotionStrategy = promotionStrategy;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.address);
            dest.writeParcelable(this.promotionStrategy, flags);
            dest.writeString(this.remark);
        }

        /**
         * Groups up to three QR-code targets: a plain online address, plus membership and coupon
         * beans whose url field supplies each code's content.
         */
        @Keep
        public static class PromotionStrategyBean implements Parcelable, Printable {

            private String onlineAddress;
            private MembershipBean membership;
            private CouponBean coupon;

            public PromotionStrategyBean() {
            }

            /**
             * Parcel order is onlineAddress, coupon, membership, which matches writeToParcel but
             * not the field order.
             */
            protected PromotionStrategyBean(Parcel in) {
                onlineAddress = in.readString();
                coupon = in.readParcelable(CouponBean.class.getClassLoader());
                membership = in.readParcelable(MembershipBean.class.getClassLoader());
            }

            public static final Parcelable.Creator<PromotionStrategyBean> CREATOR = new Parcelable.Creator<PromotionStrategyBean>() {
                @Override
                public PromotionStrategyBean createFromParcel(Parcel source) {
                    return new PromotionStrategyBean(source);
                }

                @Override
                public PromotionStrategyBean[] newArray(int size) {
                    return new PromotionStrategyBean[size];
                }
            };

            public CouponBean getCoupon() {
                return coupon;
            }

            public MembershipBean getMembership() {
                return membership;
            }

            public String getOnlineAddress() {
                return onlineAddress;
            }

            public void setCoupon(CouponBean coupon) {
                this.coupon = coupon;
            }

            public void setMembership(MembershipBean membership) {
                this.membership = membership;
            }

            public void setOnlineAddress(String onlineAddress) {
                this.onlineAddress = onlineAddress;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Coupon is written before membership; the constructor must read them in this same
                // order.
                dest.writeString(this.onlineAddress);
                dest.writeParcelable(this.coupon, flags);
                dest.writeParcelable(this.membership, flags);
            }

            /**
             * Emits one shared heading block, then one QR block each for the online address, the
             * membership and the coupon. Membership prints before coupon here, the reverse of the
             * Parcel order.
             */
            @Override
            public List<PrintInfoList> print(Context context) {
                List<PrintInfoList> bitmapList = new ArrayList<>();

                // The heading appears if at least one QR block below will, because this condition
                // ORs their three tests. With only a coupon URL set, the list is heading then
                // coupon code, two blocks; with none set, it is empty.
                if (!TextUtils.isEmpty(onlineAddress) ||
                        (coupon != null && !TextUtils.isEmpty(coupon.getUrl())) ||
                        (membership != null && !TextUtils.isEmpty(membership.getUrl()))) {
                    PrintInfoList infoList = new PrintInfoList();
                    infoList.items = new ArrayList<>();
                    // A plain divider comes first, then a divider labelled "扫一扫" (scan).
                    infoList.items.add(new DivideItem(null));
                    infoList.items.add(new DivideItem(null).setText("扫一扫"));
                    infoList.format = new Format().setLineSpacing(1).setAlign(0);
                    bitmapList.add(infoList);
                }
                if (!TextUtils.isEmpty(onlineAddress)) {
                    PrintInfoList infoList = new PrintInfoList();
                    infoList.items = new ArrayList<>();
                    // Each QR code uses size H and error level H and is followed by a labelled
                    // divider; this one reads "follow the official account".
                    infoList.items.add(new QrCodeItem(onlineAddress)
                            .setSize(QrCodeItem.Size.H)
                            .setErrorLevel(QrCodeItem.ErrorLevel.H));
                    infoList.items.add(new DivideItem(null).setText("关注公众号"));
                    infoList.format = new Format().setLineSpacing(1).setAlign(0);
                    bitmapList.add(infoList);
                }
                // A membership bean whose URL is null or empty is skipped just like a null bean;
                // the coupon check below works the same way.
                if (membership != null && !TextUtils.isEmpty(membership.getUrl())) {
                    PrintInfoList infoList = new PrintInfoList();
                    infoList.items = new ArrayList<>();
                    infoList.items.add(new QrCodeItem(membership.getUrl())
                            .setSize(QrCodeItem.Size.H)
                            .setErrorLevel(QrCodeItem.ErrorLevel.H));
                    // The membership code is labelled "claim membership card".
                    infoList.items.add(new DivideItem(null).setText("领取会员卡"));
                    infoList.format = new Format().setLineSpacing(1).setAlign(0);
                    bitmapList.add(infoList);
                }
                if (coupon != null && !TextUtils.isEmpty(coupon.getUrl())) {
                    PrintInfoList infoList = new PrintInfoList();
                    infoList.items = new ArrayList<>();
                    infoList.items.add(new QrCodeItem(coupon.getUrl())
                            .setSize(QrCodeItem.Size.H)
                            .setErrorLevel(QrCodeItem.ErrorLevel.H));
                    // The coupon code is labelled "claim coupon".
                    infoList.items.add(new DivideItem(null).setText("领取优惠券"));
                    infoList.format = new Format().setLineSpacing(1).setAlign(0);
                    bitmapList.add(infoList);
                }
                return bitmapList;
            }

            /**
             * Membership card entry; only url is used for printing, while id and name just travel
             * in the Parcel.
             */
            @Keep
            public static class MembershipBean implements Parcelable {

                private String name;
                private int id;
                private String url;

                public MembershipBean() {
                }

                /**
                 * Reads id, name, url, the order writeToParcel writes, not the declaration order.
                 */
                protected MembershipBean(Parcel in) {
                    id = in.readInt();
                    name = in.readString();
                    url = in.readString();
                }

                public static final Parcelable.Creator<MembershipBean> CREATOR = new Parcelable.Creator<MembershipBean>() {
                    @Override
                    public MembershipBean createFromParcel(Parcel source) {
                        return new MembershipBean(source);
                    }

                    @Override
                    public MembershipBean[] newArray(int size) {
                        return new MembershipBean[size];
                    }
                };

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.id);
                    dest.writeString(this.name);
                    dest.writeString(this.url);
                }
            }

            /**
             * Same shape and Parcel layout as MembershipBean (id, name, url); its url feeds the
             * coupon QR code.
             */
            @Keep
            public static class CouponBean implements Parcelable {

                private String name;
                private int id;
                private String url;

                public CouponBean() {
                }

                protected CouponBean(Parcel in) {
                    id = in.readInt();
                    name = in.readString();
                    url = in.readString();
                }

                public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
                    @Override
                    public CouponBean createFromParcel(Parcel source) {
                        return new CouponBean(source);
                    }

                    @Override
                    public CouponBean[] newArray(int size) {
                        return new CouponBean[size];
                    }
                };

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.id);
                    dest.writeString(this.name);
                    dest.writeString(this.url);
                }
            }
        }

        /**
         * Returns the address, remark and promotion blocks in that order and always ends with a
         * spacer block, so even a footer with every field empty yields a one-element list.
         */
        @Override
        public List<PrintInfoList> print(Context context) {
            List<PrintInfoList> bitmapList = new ArrayList<>();

            if (!TextUtils.isEmpty(address)) {
                PrintInfoList infoList = new PrintInfoList();
                infoList.items = new ArrayList<>();
                infoList.items.add(
                        new RowItem().addColumn(
                                new ColumnItem("门店地址：" + address, null)
                        )
                );
                infoList.format = new Format().setLineSpacing(1).setAlign(0);
                bitmapList.add(infoList);
            }
            if (!TextUtils.isEmpty(remark)) {
                PrintInfoList infoList = new PrintInfoList();
                infoList.items = new ArrayList<>();
                infoList.items.add(
                        new RowItem().addColumn(
                                new ColumnItem(remark, null)
                        )
                );
                infoList.format = new Format().setLineSpacing(1).setAlign(0);
                bitmapList.add(infoList);
            }

            // A null promotion strategy adds nothing; otherwise its blocks are placed between the
            // text blocks and the trailing spacer.
            if (promotionStrategy != null) {
                bitmapList.addAll(promotionStrategy.print(context));
            }
            // Three blank dividers with no format set, added unconditionally as the last block.
            PrintInfoList enterList = new PrintInfoList();
            enterList.items = new ArrayList<>();
            enterList.items.add(new DivideItem(null));
            enterList.items.add(new DivideItem(null));
            enterList.items.add(new DivideItem(null));
            bitmapList.add(enterList);
            return bitmapList;
        }
    }
}
