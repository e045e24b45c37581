/*
 * Tests the core entity service against a T_PERSON table registered in the system table and column
 * metadata. An entity definition is looked up by table name and by ID. One instance is then
 * created, saved, reloaded, updated, found through LIKE and comparison restrictions, and deleted.
 * The single test relies on its steps running in order, because each step reads what the one
 * before it wrote.
 */
package com.dormetia.hussar.core.entity72.service.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Const.Entity.Query.OPERATOR;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.support.entity.Criteria;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.bo.support.restriction.Restriction;
import com.dormetia.hussar.core.entity72.service.ICriteriaService;
import com.dormetia.hussar.core.entity72.service.IEntityService;
import com.dormetia.hussar.test.TestEnv;

/** 实体服务：按id、按名称加载实体定义，在其物理表上新建、装载、保存、查询、删除实例 */
public class EntityServiceTest {
	@BeforeClass
	public static void init() throws Exception {
		// Registers TB1 with ID as primary key and NAME as display column; the column defaults,
		// 'GUID' for ID and '18' for AGE, are what createInstance fills in below.
		TestEnv.data("CREATE TABLE T_PERSON (ID VARCHAR(50) PRIMARY KEY, NAME VARCHAR(50), AGE INT)",
				"INSERT INTO JXD7_XT_SYSTABLEINFO (TABLEID,TABLENAME,TABLEMSG,PKCOL,SHOWNAMECOL,ISVIEW,DATAUSERNAME,DATASOURCENAME,TABLETYPE)"
						+ " VALUES ('TB1','T_PERSON','人员','ID','NAME',0,'[S].','defaultds',0),('TB2','T_TAG','标签','ID','ID',0,'[S].','defaultds',0)",
				"INSERT INTO JXD7_XT_COLUMNS (TABLEID,COLUMNID,COLUMNNAME,COLUMNTYPE,COLUMNLENGTH,ALLOWNULL,COLUMNDEFAULT,SHOWORDER) VALUES"
						+ " ('TB1','ID','编号','varchar',50,0,'GUID',0),('TB1','NAME','姓名','varchar',50,1,NULL,1),"
						+ " ('TB1','AGE','年龄','int',10,1,'18',2),('TB2','ID','编号','varchar',50,0,NULL,0)");
	}

	@Test
	public void patternAndInstances() throws Exception {
		IEntityService service = Factory.getService(Const.LAYER.CORE, IEntityService.class);
		IEntityPatternBo person = service.loadByName("T_PERSON");
		// Loading by name and loading by ID return the very same object, not an equal copy.
		assertSame(person, service.load("TB1"));
		IEntityPatternBo tag = service.load("TB2");
		// T_TAG is never created as a table; only its metadata is read here.
		assertEquals("T_TAG|标签|ID", tag.getByName() + "|" + tag.getName() + "|" + tag.getIdProperty().getByName());

		// 新建：编号取 GUID，实例编号与编号属性一致
		EntityInstanceBo created = person.createInstance(null);
		String id = created.getId();
		// The ID default 'GUID' yields an uppercase 8-4-4-4-12 hex string.
		assertTrue(id, id.matches("[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));
		assertEquals(id, person.getIdProperty().getValue(created));
		// The default '18' of the INT column comes back as a Float, not an Integer.
		assertEquals(18f, created.getData("AGE"));
		person.getEntityProperty("NAME").setValue("张三", created);
		person.getEntityProperty("AGE").setValue(30f, created);
		person.saveInstance(null, created);

		EntityInstanceBo loaded = person.loadInstance(null, id);
		// getName returns the NAME value because NAME is the display column of TB1.
		assertEquals("张三", loaded.getName());
		assertEquals(30f, person.getEntityProperty("AGE").getValue(loaded));
		person.getEntityProperty("NAME").setValue("李四", loaded);
		person.saveInstance(null, loaded);

		ArrayList<EntityInstanceBo> found = service.queryInstances("T_PERSON",
				Restriction.create(OPERATOR.LIKE, person.getEntityProperty("NAME"), "李%"));
		assertEquals(1, found.size());
		assertEquals(id, found.get(0).getId());

		// 比较运算符，经工厂取得的条件查询服务
		Criteria criteria = Factory.getService(Const.LAYER.CORE, ICriteriaService.class).create();
		criteria.add(true, person);
		// Age 30 passes GE 30 and LT 31, and the renamed row passes NE '王五' and NOTLIKE '张%', so
		// 李四 is the first match.
		criteria.add(Restriction.create(OPERATOR.GE, person.getEntityProperty("AGE"), 30),
				Restriction.create(OPERATOR.LT, person.getEntityProperty("AGE"), 31),
				Restriction.create(OPERATOR.NE, person.getEntityProperty("NAME"), "王五"),
				Restriction.create(OPERATOR.NOTLIKE, person.getEntityProperty("NAME"), "张%"));
		assertEquals("李四", criteria.first().get("NAME"));
		// GT 30 excludes the only row, whose age is exactly 30.
		assertEquals(0, service.queryInstances("T_PERSON",
				Restriction.create(OPERATOR.GT, person.getEntityProperty("AGE"), 30)).size());

		person.deleteInstance(null, id);
		// A null restriction queries every row, so a count of zero shows the table is empty again.
		assertEquals(0, service.queryInstances("T_PERSON", null).size());
	}
}
