package unnamed

import com.alravia.dbschema.dbms.Dbms

// Sets the name "Redis"; the remaining arguments leave the other parameters at their
// defaults.
class RedisDbms : Dbms("Redis") {
    companion object
}
