/*
 * Robolectric tests that save User, category and screening models through MSQLiteOpenHelper and
 * read them back with its query methods. They cover a save repeated with the same id, queries
 * filtered by a parent id, and the delete-all helpers.
 */
package tang.basic;

import static org.junit.Assert.*;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tang.basic.common.ActivityUtil;
import tang.basic.model.ClassFarther;
import tang.basic.model.ClassSon;
import tang.basic.model.ScreeningOne;
import tang.basic.model.ScreeningTwo;
import tang.basic.model.User;
import tang.basic.sql.MSQLiteOpenHelper;

/** Records saved through the models come back from the DAO's queries. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/**
	 * Clears the static helper field before asking ActivityUtil for the DAO, so a helper created
	 * in an earlier test is not reused.
	 */
	private MSQLiteOpenHelper dao() {
		MSQLiteOpenHelper.mHelper = null;
		return new ActivityUtil(RuntimeEnvironment.getApplication()).getDao();
	}

	@Test
	public void userIsStoredRestoredAndDeleted() {
		MSQLiteOpenHelper dao = dao();
		// No user is stored before the first save.
		assertNull(dao.getUserinfo());
		User user = new User();
		user.username = "13800001111";
		user.key = "k1";
		user.Save(dao);
		user.key = "k2";
		// The second save of the same username is expected to replace the first: the read-back
		// holds only the later key.
		user.Save(dao);
		User back = dao.getUserinfo();
		assertEquals("13800001111", back.username);
		assertEquals("k2", back.key);
		User.deleteAll(dao);
		assertNull(dao.getUserinfo());
	}

	@Test
	public void categoriesAndScreeningsRoundTrip() {
		MSQLiteOpenHelper dao = dao();
		ClassFarther farther = new ClassFarther();
		farther.gc_id = "1";
		farther.gc_name = "油画";
		farther.Save(dao);
		farther.gc_name = "国画";
		// Saving the same gc_id again is expected to update the row: one father is listed, and it
		// has the later name.
		farther.Save(dao);
		ClassSon son = new ClassSon();
		son.gc_id = "11";
		son.gc_name = "风景";
		son.fid = "1";
		son.Save(dao);
		List<ClassFarther> fathers = dao.QueryClassFarther();
		assertEquals(1, fathers.size());
		assertEquals("国画", fathers.get(0).gc_name);
		// Sons are looked up by their father's id, so an unknown id gives an empty list, not null.
		assertEquals("风景", dao.QueryClassSon("1").get(0).gc_name);
		assertTrue(dao.QueryClassSon("2").isEmpty());

		ScreeningOne one = new ScreeningOne();
		one.attr_id = "5";
		one.attr_name = "尺寸";
		one.Save(dao);
		ScreeningTwo two = new ScreeningTwo();
		// Second-level screenings are stored under this key and read back with
		// QueryScreeningTwo("5").
		two.key = "5";
		two.attr_value_id = 51;
		two.attr_value_name = "大";
		two.Save(dao);
		assertEquals("尺寸", dao.QueryScreeningOne().get(0).attr_name);
		assertEquals(51, dao.QueryScreeningTwo("5").get(0).attr_value_id);
		ScreeningTwo.DeleteAll(dao);
		assertTrue(dao.QueryScreeningTwo("5").isEmpty());
	}
}
