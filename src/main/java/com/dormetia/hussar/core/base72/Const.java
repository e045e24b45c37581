/*
 * Constant holders shared across the platform, grouped by area as nested enums and int codes:
 * layers, log types, permissions, entities and queries, actions, data states, offline data and
 * forms. Factory builds its beanFactory config keys from LAYER names and from Form.Cell.CellType
 * codes, and Global.log takes a LOGTYPE. Most members are plain constants; Entity.Instance.Field
 * carries a type and a physical column name, and Entity.Query.OPERATOR renders itself as SQL text.
 * Constant names are read back as strings by name(), so renaming one changes config keys or
 * generated SQL.
 */
package com.dormetia.hussar.core.base72;

public class Const {
	/**
	 * Factory.getBo and getService use name() as the first segment of a config key, so getBo(CORE,
	 * IFormCellBo.class, "10") reads "CORE.IFormCellBo.10" from the beanFactory config.
	 */
	public static enum LAYER{
		CORE(),MOBILE(),EXPLORER();
	}

	/**
	 * Passed to Global.log as the operation type of a system log entry.
	 */
	public static enum LOGTYPE{
		 CREATE(),SAVE(),DELETE(),COMMIT(),LOGIN(),LOGOUT(),MODIFYPASS(),EXCEEDACCESS(),SQLINJECTION();
	}
	
	public static enum TABLEOPER{
		INSERT(),DELETE(),UPDATE(),SELECT();
	}
	
	/**
	 * Permission constants: what kind of item is guarded, who is granted, and which access level
	 * applies.
	 */
	public static final class Permit{
		
		/**
		 * 权限项的类型
		 */
		public static enum LimitType{
			FORM,ENTITY,MENU
		}
		
		/**
		 * 授权对象
		 */
		public static enum UserType{
			USER,ROLE,DEPT
		}
		
		/**
		 * 权限值
		 */
		public static enum  Limit{
			UNVISIBLE, READONLY, EDIT,BLANK,ALL_VISIBLE;
		}
		
		public static class User{
			/**
			 * ID类型
			 */
			public static enum ID_TYPE
			{
				USERID, USERCODE, USERIDENCODE, USERCODEENCODE;
				private ID_TYPE()
				{
				}
			}
		}

	}
	
	public static final class Entity{
		
		/**
		 * Entity 的数据类型
		 */
		public static enum DataType{
			/**
			 * Tags each Field below; CREATETIME and the other time fields use DATETIME, the user
			 * fields STRING.
			 */
			NUMBER,STRING,DATETIME,CLOB,BLOB;
		}
	
		public static enum EntityType{
			PHYSICAL,VIRTUAL
		}
		
		public static enum PhysicalType{
			DB,XML,JSON
		}
		
		public static class Instance{
			/**
			 * 表单cell的field，值类型：文本、值<br>
			 * 当单元格界面显示和在数据库、接口上存储的不一致时使用TEXT，一般使用VALUE
			 */
			public static enum VALUETYPE{
				TEXT,VALUE;
			}
			
			/**
			 * 实例实体字段对象
			 */
			public static class Field{
				public static Field CREATERID = getField(DataType.STRING,"CREATERID");
				public static Field CREATETIME = getField(DataType.DATETIME,"CREATETIME");
				public static Field LASTEDITOR = getField(DataType.STRING,"LASTEDITOR");
				public static Field LASTEDITTIME = getField(DataType.DATETIME,"LASTEDITTIME");
				public static Field LASTOPENER = getField(DataType.STRING,"LASTOPENER");
				public static Field LASTOPENTIME = getField(DataType.DATETIME,"LASTOPENTIME");
				
				private String name;
				private DataType dataType;
				
				private Field(){
					
				}
				
				/**
				 * Fills both fields of a fresh Field and returns it; no setters exist, so the pair
				 * stays as given. For example, getField(DataType.STRING, "CREATERID") is how
				 * CREATERID is built.
				 */
				public static Field getField(DataType type,String name){
					Field field = new Field();
					field.dataType = type;
					field.name = name;
					return field;
				}

				public DataType getDataType() {
					return dataType;
				}


				/**
				 * Returns the name passed to getField unchanged, such as "LASTEDITTIME" for
				 * LASTEDITTIME.
				 */
				public String getPhisicalName() {
					return name;
				}

			}
		}
		
		public static class Query{
			/**
			 * Condition and logical operators; getOperatornName maps each to its SQL text.
			 */
			public static enum OPERATOR{			
				 //对应SQL中条件符
				 BETWEEN,NOTBETWEEN,IN,NOTIN,ISNULL,NOTNULL,LIKE,NOTLIKE,LT,LE,GT,GE,EQ,NE,AND,OR;
				 
				 /**
				  * The SQL operator of a two-sided condition: EQ gives " = ", LT "<", LE "<=", GT ">",
				  * GE ">=", NE "<>", NOTLIKE "NOT LIKE"; every other constant yields its bare name
				  * (LIKE, AND, OR are already SQL).
				  */
				 public String getOperatornName(){
					 String operatornName =null;
					 // Only the seven cases listed need their own text; the rest fall to the
					 // default.
					 switch(this){
					 case EQ:
						 operatornName = " = ";
						 break;
					 case LT:
						 operatornName = "<";
						 break;
					 case LE:
						 operatornName = "<=";
						 break;
					 case GT:
						 operatornName = ">";
						 break;
					 case GE:
						 operatornName = ">=";
						 break;
					 case NE:
						 operatornName = "<>";
						 break;
					 case NOTLIKE:
						 operatornName = "NOT LIKE";
						 break;
					 default:
						 // name() returns the declared identifier, so IN gives "IN" and ISNULL
						 // gives "ISNULL", and renaming a constant changes the SQL it yields.
						 operatornName = this.name();
					 }
					 return operatornName;
				 }
			}
			
			public static enum FUNCTION{
				EQ,ADD;
			}
			
			public static enum Group{
				 ASC,DESC;	
			}	
			public static enum ORDER{
				 ASC,DESC;	
			}
			
			public static enum TableType{
				BASETABLE,PATTERNTABLE,FLOWPATTERNTABLE;
			}
		}
	}
	
	public static final class Action{
		public static enum ActionType{
			JS,JAVA,MOBILE;
		}
	}
	
	public static final class Data{
		
		/**
		 * 数据类型:平台数据/项目数据/业务数据
		 */
		public static enum Type {
			PLAT,PROJECT,BUSINESS;
		}
		
		/**
		 * 数据状态
		 */
		public static enum Status{
			NORMAL,DELETE;
		}
		
		/**
		 * 数据修改标识
		 */
		public static enum Modify{
			SAVED,NEW,MODIFY,DELETE,EMPTY;
		}
	}
	
	public static final class OffLineData{
		/**
		 * 表的数据标识，用于离线数据
		 */
		public static enum DATAFLAG {
			OLD, NEW, MODIFY, DELETE;
		}
		public static enum TABLETYPE{
			PLAT, BUSINESS
		}
	 }
	
	public static final class Form{
		/**
		 * 表单对齐方式 或即：单元格字体对齐方式
		 */
		public static enum Align {
			CENTER, LEFT, RIGHT;
		}
		
		public static enum AreaType{
			NORMAL,QUERY,PRINT,FLOAT;
		}
		
		public static enum AttributeType{
			COMBOBOX, LIST, MENU, TREE,DATETIME,DATACHECK;
		}
		
		/**
		 * IE解析相对还是绝对参数
		 */
		public static enum Position{
			ABSOLUTE,RELATIVE,ADAPTIVE;
		}
		
		/**
		 * 窗体的打开方式
		 */
		public static enum OpenType{
			NEW,OLD,DAILOG;
			
		}
		
		/**
		 * 滚动条方式
		 */
		public static enum Scroll{
			AUTO,NO_SCROLL,SCROLL	
		}

		/**
		 * 手机屏幕左右旋转方向对应的样式文件
		 * 
		 * @param ALL
		 *            全部
		 * @param HORIZONTAL
		 *            水平
		 * @param VERTICAL
		 *            垂直
		 */
		public static enum ScreenMode {
			ALL, HORIZONTAL, VERTICAL;
		}
		
		
		/**
		 * Constants for form cells: border dash styles, when a default value is filled in, list,
		 * map and chart options, and the numeric cell type codes.
		 */
		public static final class Cell{

			public static enum DashType {
				DASH,DOT,DASHDOT;
			}
			/**
			 *缺省值生成时刻,新建时生成缺省值,第一次修改时生成缺省值,总是生成缺省值 
			 */
			public static enum DefaultValueTime {
				ONCREATE,ONFIRSTEDIT,ALWAYS;
			}
			
			public static final class List{
				public static enum COLUMNSTYLE {
					NORMAL, MERGEROW, MERGECOL;

				}
				public static enum DISPLAYTITLE {
					HIDETITLE, SHOWTITLE
				}
			}
			public static enum MapItemType{
				POINT,LINE;
			}
			
			
			public static final class Chart{
				public static enum ChartType{
					PIECHART,BARCHART,LINECHART,BARANDLINECHART,RADARCHART,DASHBOARD;
				}
				
				public static enum DataSourceType{
					XMLFILE,USERMETHOD;
				}
				public static enum TitleStytle{
					VERTICAL,HORIZONTAL,INCLINE;
				}
				
				public static enum Valgin{
					TOP,BUTTOM;
				}
				
				public static enum ColorStyle{
					RED,GREEN,BEIGE;
				}
				
			}
			
			/**
			 * Int codes for cell kinds, not an enum, so they can be stored as numbers.
			 * Factory.getFormCell turns a code into the config key suffix, so TEXT (10) selects
			 * the entry "<LAYER>.IFormCellBo.10".
			 */
			public static final class CellType{
					
				public static final int LINE = 1;
				public static final int DASHLINE = 2;
				public static final int RECTANGULAR = 3;
				public static final int ELLIPSE = 4;
				public static final int LABEL = 5;
				public static final int TEXT = 10;
				public static final int TEXTAREA = 11;
				public static final int PWDSIGN = 12;
				public static final int DATETIME = 13;
				public static final int USER = 14;
				public static final int COMBOBOX = 15;
				public static final int STATICPICTURE = 16;
				public static final int BUTTON = 18;
				public static final int SIGN = 22;
				public static final int RADIOBOX = 30;
				public static final int CHECKBOX = 31;
				public static final int LISTCELL = 43;		
				public static final int UPLOADFILE = 45; 
				public static final int UPLOADPICTURE = 46;	
				public static final int WEBTEXT = 48; 	
				public static final int TREE = 49;
				public static final int AREA = 51;	
				public static final int IFRAME = 52;	
				public static final int TOOLBAR = 55; 
				public static final int MULTICHECKBOXLIST = 56;
				public static final int SPLITER = 57;
				public static final int NUMBERSELECTOR = 58; 
				public static final int LINK = 59 ; 
				public static final int SelectList= 60;
				public static final int BASELIST = 62;
				/**
				 * The codes from here on run 80001 through 80018; the ones above have gaps, so any
				 * lookup must match the exact value.
				 */
				public static final int NINEGRID = 80001;
				public static final int STATICMENU = 80002;
				public static final int CAMERA = 80003;
				public static final int SCANVIEW = 80004;
				public static final int OPERATIONTICKET = 80005;
				public static final int WORKTICKET = 80006;
				public static final int SIMPLEPICTURE = 80007;
				public static final int FILEBROWSER = 80008;
				public static final int FLOATINGFRAME = 80009;
				public static final int WINDMACHINE = 80010;
				public static final int GPSLOCATION = 80011;
				public static final int MOBILEMAP = 80012;
				public static final int WEBCELL = 80013;
				public static final int CHARTCELL = 80014;	
				public static final int FRAME = 80015;
				public static final int VIEWPAGES = 80016;
				public static final int COMPOSITEMENU = 80017;
				public static final int BUTTOMLIST = 80018;
				
			}
		}	
	}
}
