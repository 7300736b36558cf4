-- evvilix.db: schema, then seed data
CREATE TABLE basic(TB_ID INTEGER PRIMARY KEY AUTOINCREMENT,TB_CHINA TEXT,TB_ENGLISH TEXT,TB_YEAR TEXT,TB_SCORE TEXT,TB_DESC TEXT,TB_TAG TEXT,TB_ADRESS TEXT,TB_TIME INTEGER,TB_SMALL INTEGER,TB_IMG TEXT,TB_BIG TEXT,country_id INTEGER,country TEXT,city_id INTEGER,city TEXT,grapes_kind TEXT,card_name TEXT,price TEXT,TB_USER INTEGER,TB_VERSION INTEGER,TB_STATUS INTEGER);
CREATE TABLE label(TB_ID INTEGER PRIMARY KEY AUTOINCREMENT,TB_VALUE TEXT,TB_TIME INTEGER,TB_NOTEID INTEGER,TB_USER INTEGER,TB_VERSION INTEGER,TB_STATUS INTEGER);
CREATE TABLE relationship(TB_ID INTEGER PRIMARY KEY AUTOINCREMENT,TB_BASIC INTEGER,TB_LABLE INTEGER,TB_NOTEID INTEGER,TB_VERSION INTEGER,TB_STATUS INTEGER,TB_NOTE_ID INTEGER,TB_TAG_ID INTEGER);
CREATE TABLE img(TB_ID INTEGER PRIMARY KEY AUTOINCREMENT,TB_BASIC INTEGER,TB_ACCESS TEXT,TB_NOTEID INTEGER,TB_VERSION INTEGER,TB_STATUS INTEGER,TB_NOTE_ID INTEGER);
CREATE TABLE user(TB_ID INTEGER PRIMARY KEY AUTOINCREMENT,TB_NAME TEXT,TB_PASSWORD TEXT,TB_UID TEXT,TB_BANG TEXT,TB_VERSION TEXT);
CREATE TABLE es_country(id INTEGER PRIMARY KEY,pid INTEGER,fname TEXT,ename TEXT,cname TEXT,tpid INTEGER,tier INTEGER);
CREATE TABLE es_grape(id INTEGER PRIMARY KEY,gc_name TEXT,ge_name TEXT,category TEXT,position INTEGER,hot INTEGER,recommend INTEGER);
CREATE TABLE ES_HIGH_Template(id INTEGER PRIMARY KEY,name TEXT,status TEXT,category_id TEXT);
CREATE TABLE es_high_category(id INTEGER PRIMARY KEY,name TEXT,buttonimage TEXT,attribute TEXT);
CREATE TABLE ES_HIGH_TE_CA_RELATION(id INTEGER PRIMARY KEY,template_id INTEGER,category_id INTEGER,type_id TEXT);
CREATE TABLE ES_HIGH_TYPE(id INTEGER PRIMARY KEY,name TEXT);
CREATE TABLE ES_HIGH_TE_CA_TY_RELATION(id INTEGER PRIMARY KEY,template_id INTEGER,category_id INTEGER,type_id INTEGER,type_content_id TEXT);
CREATE TABLE ES_HIGH_TYPE_Content(id INTEGER PRIMARY KEY,button_name TEXT,view_name TEXT,typeid TEXT,status TEXT,colorimage TEXT);
CREATE TABLE ES_HIGH_INCENSE_TYPE(id INTEGER PRIMARY KEY,template TEXT,name TEXT);
CREATE TABLE ES_HIGH_INCENSE_IN_TP(id INTEGER PRIMARY KEY,template TEXT,typeid INTEGER,incenseid TEXT);
CREATE TABLE ES_HIGH_INCENSE(id INTEGER PRIMARY KEY,button_name TEXT,view_name TEXT);
-- sample note 1 and its picture 5; LoginAct sets TB_IMG and TB_ACCESS to the copy of lie.jpg
INSERT INTO basic VALUES(1,'示例笔记','Sample Note','2009','4','这是一篇示例笔记，可以编辑或删除。','','',1356969600000,0,'0','',1,'法国',101,'Bordeaux(波尔多)','Cabernet Sauvignon(赤霞珠);Merlot(梅洛);','','',-1,0,1);
INSERT INTO img VALUES(5,1,'lie.jpg',0,0,1,0);
-- countries (tier 1), regions (tier 2, tpid = country), sub-regions (tier 3, pid = region, or 0 when directly under the country)
INSERT INTO es_country VALUES(1,0,'France','France','法国',0,1),(2,0,'Italia','Italy','意大利',0,1),(3,0,'España','Spain','西班牙',0,1),(4,0,'Australia','Australia','澳大利亚',0,1),(5,0,'Chile','Chile','智利',0,1),(6,0,'USA','USA','美国',0,1),(7,0,'中国','China','中国',0,1),(8,0,'Magyarország','Hungary','匈牙利',0,1),
(101,1,'Bordeaux','Bordeaux','波尔多',1,2),(102,1,'Bourgogne','Burgundy','勃艮第',1,2),(103,1,'Champagne','Champagne','香槟',1,2),
(1001,101,'Médoc','Medoc','梅多克',1,3),(1002,101,'Pauillac','Pauillac','波雅克',1,3),(1003,101,'Saint-Émilion','Saint-Emilion','圣埃美隆',1,3),(1004,102,'Chablis','Chablis','夏布利',1,3),(1005,102,'Côte de Nuits','Cote de Nuits','夜丘',1,3),(1006,103,'Montagne de Reims','Montagne de Reims','兰斯山',1,3),
(201,2,'Piemonte','Piedmont','皮埃蒙特',2,2),(202,2,'Toscana','Tuscany','托斯卡纳',2,2),(2001,201,'Barolo','Barolo','巴罗洛',2,3),(2002,202,'Chianti','Chianti','基安蒂',2,3),
(301,3,'Rioja','Rioja','里奥哈',3,2),(302,3,'Ribera del Duero','Ribera del Duero','杜埃罗河岸',3,2),(303,3,'Priorat','Priorat','普里奥拉托',3,2),
(401,4,'South Australia','South Australia','南澳',4,2),(402,4,'Western Australia','Western Australia','西澳',4,2),(4001,401,'Barossa Valley','Barossa Valley','巴罗萨谷',4,3),(4002,402,'Margaret River','Margaret River','玛格丽特河',4,3),
(501,5,'Valle Central','Central Valley','中央山谷',5,2),(5001,501,'Valle del Maipo','Maipo Valley','迈坡谷',5,3),(5002,0,'Valle de Casablanca','Casablanca Valley','卡萨布兰卡谷',5,3),
(601,6,'California','California','加州',6,2),(6001,601,'Napa Valley','Napa Valley','纳帕谷',6,3),
(701,7,'宁夏','Ningxia','宁夏',7,2),(702,7,'山东','Shandong','山东',7,2),(703,7,'新疆','Xinjiang','新疆',7,2),
(801,8,'Tokaj','Tokaj','托卡伊',8,2);
-- grapes: recommend=2 is the popular list
INSERT INTO es_grape VALUES(1,'赤霞珠','Cabernet Sauvignon','red-grape',1,1,2),(2,'梅洛','Merlot','red-grape',2,1,2),(3,'黑皮诺','Pinot Noir','red-grape',3,1,2),(4,'西拉','Syrah','red-grape',4,1,2),(5,'霞多丽','Chardonnay','white-grape',5,1,2),(6,'长相思','Sauvignon Blanc','white-grape',6,1,2),(7,'雷司令','Riesling','white-grape',7,0,1),(8,'品丽珠','Cabernet Franc','red-grape',8,0,1),(9,'歌海娜','Grenache','red-grape',9,0,1),(10,'丹魄','Tempranillo','red-grape',10,0,1),(11,'桑娇维塞','Sangiovese','red-grape',11,0,1),(12,'赛美蓉','Semillon','white-grape',12,0,1);
-- tasting card: template 1; ES_HIGH_TE_CA_RELATION.id = category id; colour ids 8-21, option ids 22-55
INSERT INTO ES_HIGH_Template VALUES(1,'品酒卡','1','1,2,3,4');
INSERT INTO es_high_category VALUES(1,'appearance','wine_waiguan','外观'),(2,'nose','wine_xiujue','嗅觉'),(3,'palate','wine_weijue','味觉'),(4,'conclusions','wine_jielun','结论');
INSERT INTO ES_HIGH_TE_CA_RELATION VALUES(1,1,1,'1,2,3'),(2,1,2,'4,5,6'),(3,1,3,'7,8,9,10,11,12'),(4,1,4,'13,14');
INSERT INTO ES_HIGH_TYPE VALUES(1,'澄清度'),(2,'颜色深浅'),(3,'颜色'),(4,'香气强度'),(5,'香气特征'),(6,'发展阶段'),(7,'甜度'),(8,'酸度'),(9,'单宁'),(10,'酒体'),(11,'风味特征'),(12,'余味'),(13,'品质'),(14,'适饮期');
INSERT INTO ES_HIGH_TE_CA_TY_RELATION VALUES(1,1,1,1,'22,23'),(2,1,1,2,'24,25,26'),(3,1,1,3,'8,9,10,11,12,13,14,15,16,17,18,19,20,21'),(4,1,2,4,'27,28,29'),(5,1,2,6,'30,31,32'),(6,1,3,7,'33,34,35,36'),(7,1,3,8,'37,38,39'),(8,1,3,9,'40,41,42'),(9,1,3,10,'43,44,45'),(10,1,3,12,'46,47,48'),(11,1,4,13,'49,50,51,52'),(12,1,4,14,'53,54,55');
INSERT INTO ES_HIGH_TYPE_Content VALUES(8,'水白','水白','3','1','wine_shuibai_0'),(9,'黄绿','黄绿','3','1','wine_huanglv_1'),(10,'柠檬黄','柠檬黄','3','1','wine_ningmeng_2'),(11,'金黄','金黄','3','1','wine_jinhuagn_3'),(12,'琥珀','琥珀','3','1','wine_hupo_4'),(13,'褐色','褐色','3','1','wine_hese_5'),(14,'橙色','橙色','3','1','wine_chengse_6'),(15,'粉红','粉红','3','1','wine_fense_7'),(16,'三文鱼','三文鱼','3','1','wine_sanwenyu_8'),(17,'石榴红','石榴红','3','1','wine_shiliuhong_9'),(18,'砖红','砖红','3','1','wine_zhuanhong_10'),(19,'宝石红','宝石红','3','1','wine_baoshihong_11'),(20,'棕色','棕色','3','1','wine_hese2_12'),(21,'紫色','紫色','3','1','wine_zise_13'),
(22,'清澈','清澈','1','1',''),(23,'浑浊','浑浊','1','1',''),(24,'浅','浅','2','1',''),(25,'中','中','2','1',''),(26,'深','深','2','1',''),
(27,'弱','弱','4','1',''),(28,'中','中','4','1',''),(29,'强','强','4','1',''),(30,'年轻','年轻','6','1',''),(31,'发展中','发展中','6','1',''),(32,'成熟','成熟','6','1',''),
(33,'干','干','7','1',''),(34,'半干','半干','7','1',''),(35,'半甜','半甜','7','1',''),(36,'甜','甜','7','1',''),(37,'低','低','8','1',''),(38,'中','中','8','1',''),(39,'高','高','8','1',''),(40,'低','低','9','1',''),(41,'中','中','9','1',''),(42,'高','高','9','1',''),(43,'轻','轻','10','1',''),(44,'中','中','10','1',''),(45,'饱满','饱满','10','1',''),(46,'短','短','12','1',''),(47,'中','中','12','1',''),(48,'长','长','12','1',''),
(49,'差','差','13','1',''),(50,'一般','一般','13','1',''),(51,'好','好','13','1',''),(52,'优秀','优秀','13','1',''),(53,'尚需陈年','尚需陈年','14','1',''),(54,'适饮','适饮','14','1',''),(55,'已过巅峰','已过巅峰','14','1','');
-- aroma and flavour words (from TxtContent), one IN_TP row per group
INSERT INTO ES_HIGH_INCENSE_TYPE VALUES(1,'1','果香'),(2,'1','花香'),(3,'1','植物香料'),(4,'1','动物'),(5,'1','矿物'),(6,'1','烘焙橡木'),(7,'1','不良气味');
INSERT INTO ES_HIGH_INCENSE_IN_TP VALUES(1,'1',1,'1,2,3,4,5,6,7'),(2,'1',2,'8,9,10,11,12'),(3,'1',3,'13,14,15,16,17,18'),(4,'1',4,'19,20,21,22,23'),(5,'1',5,'24,25,26,27,28'),(6,'1',6,'29,30,31,32,33,34'),(7,'1',7,'35,36,37,38,39');
INSERT INTO ES_HIGH_INCENSE VALUES(1,'柠檬','lemon'),(2,'苹果','apple'),(3,'樱桃','cherry'),(4,'草莓','strawberry'),(5,'覆盆子','raspberry'),(6,'李子干','prune'),(7,'无花果','fig'),
(8,'椴花','linden'),(9,'蜂蜜','honey'),(10,'玫瑰','rose'),(11,'洋槐花','acacia'),(12,'紫罗兰','violet'),
(13,'青草','grass'),(14,'青椒','green pepper'),(15,'薄荷','mint'),(16,'肉桂','cinnamon'),(17,'甘草','liquorice'),(18,'黑胡椒','black pepper'),
(19,'皮革','leather'),(20,'麝香','musk'),(21,'野味','game'),(22,'熏肉味','smoked meat'),(23,'湿羊毛','wet wool'),
(24,'矿物','mineral'),(25,'土壤','earth'),(26,'石头','stone'),(27,'火石','flint'),(28,'汽油','petrol'),
(29,'焦糖','caramel'),(30,'咖啡','coffee'),(31,'雪松','cedar'),(32,'烤面包','toast'),(33,'烟熏味','smoke'),(34,'黑巧克力','dark chocolate'),
(35,'醋','vinegar'),(36,'硫磺','sulphur'),(37,'霉土','mould'),(38,'臭鸡蛋','rotten egg'),(39,'软木塞','cork');
