package cn.zenvavan.pay.iso8583;

/*
 8583域定义, 由格式串生成, 如 "2:主账号,LLVAR-N19;4:交易金额,N12;64:MAC,B64;"
 类型: N数字, AN/ANS字符, B二进制(长度为位数); 变长: LLVAR(2位长度), LLLVAR(3位长度)
 */
public class Field {
	public static final int FIXED = 0;
	public static final int LLVAR = 2;
	public static final int LLLVAR = 3;

	public final int no;
	public final String name;
	public String description;
	/** N, AN, ANS 或 B */
	public final String type;
	/** 0定长, 2或3为长度的位数 */
	public final int lenType;
	/** 最大长度: N为位数, AN/ANS为字节数, B为位数 */
	public final int maxLen;
	/** N域与长度是否压缩为BCD码 */
	public final boolean compressed;

	public Field(int no, String description, String spec, boolean compressed) {
		this.no = no;
		this.description = description;
		this.name = no + ":" + description;
		this.compressed = compressed;
		if (spec.startsWith("LLLVAR-")) {
			lenType = LLLVAR;
			spec = spec.substring(7);
		} else if (spec.startsWith("LLVAR-")) {
			lenType = LLVAR;
			spec = spec.substring(6);
		} else {
			lenType = FIXED;
		}
		int i = 0;
		while (i < spec.length() && Character.isLetter(spec.charAt(i))) {
			i++;
		}
		type = spec.substring(0, i);
		maxLen = Integer.parseInt(spec.substring(i));
	}

	public boolean isNumeric() {
		return "N".equals(type);
	}

	public boolean isBinary() {
		return "B".equals(type);
	}

	/** 解析格式串, 返回以域号为下标的定义数组(长度65, 未定义的域为null) */
	public static Field[] makeItems(String format, boolean compressed) {
		Field[] items = new Field[65];
		for (String item : format.split(";")) {
			item = item.trim();
			if (item.length() == 0) {
				continue;
			}
			int colon = item.indexOf(':');
			int comma = item.lastIndexOf(',');
			int no = Integer.parseInt(item.substring(0, colon).trim());
			items[no] = new Field(no, item.substring(colon + 1, comma).trim(),
					item.substring(comma + 1).trim(), compressed);
		}
		return items;
	}

	@Override
	public String toString() {
		return name;
	}
}
