package cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject;

import java.util.Date;

import org.springframework.data.annotation.Id;

import lombok.Data;

/**
 * Fields every stored configuration record shares. The DAO insert hook fills uuid, the two times
 * and env; the update hook refreshes updateTime.
 */
@Data
public class BaseDO {

    /**
     * Mongo "_id". Null until the first insert, which generates it.
     */
    @Id
    private String id;
    private String uuid;
    private String desc;
    private Date createTime;
    private Date updateTime;
    /**
     * 0 valid, 1 deleted.
     */
    private int isDelete;
    private String env;
}
