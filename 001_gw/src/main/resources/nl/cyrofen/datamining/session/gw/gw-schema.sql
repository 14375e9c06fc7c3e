-- Tables that GWAHandler queries; ${prefix} stands for the table name prefix.
create table ${prefix}property (name varchar(255) primary key, value varchar(1024));
create table ${prefix}successclass (successclassix integer primary key, successclass varchar(255));
create table ${prefix}platformtype (platformtypeix integer primary key, platformtypename varchar(255));
create table ${prefix}objecttype (objecttypeix integer primary key, objecttype varchar(255));

create table ${prefix}source (sourceix integer primary key, realname varchar(255), logonname varchar(255));
create table ${prefix}sourcegroup (sourcegroupix integer primary key, sourcegroupname varchar(255), sourcegroupsignificance integer);
create table ${prefix}sourcemember (sourceix integer, sourcegroupix integer);

create table ${prefix}eventtype (eventtypeix integer primary key, eventmainclass varchar(255), eventclass varchar(255), successclassix integer);
create table ${prefix}eventtypegroup (eventtypegroupix integer primary key, eventtypegroupname varchar(255), eventtypegroupsignificance integer);
create table ${prefix}eventtypemember (eventtypeix integer, eventtypegroupix integer);

create table ${prefix}platform (platformix integer primary key, platformname varchar(255), platformtypeix integer);
create table ${prefix}platformgroup (platformgroupix integer primary key, platformgroupname varchar(255), platformgroupsignificance integer);
create table ${prefix}platformmember (platformix integer, platformgroupix integer);

create table ${prefix}object (objectix integer primary key, objectpath varchar(1024), objectname varchar(255), objecttypeix integer);
create table ${prefix}objectgroup (objectgroupix integer primary key, objectgroupname varchar(255), objectgroupsignificance integer);
create table ${prefix}objectmember (objectix integer, objectgroupix integer);

create table ${prefix}period (periodix integer primary key, periodtimestamp timestamp);
create table ${prefix}periodgroup (periodgroupix integer primary key, periodgroupname varchar(255), periodgroupsignificance integer);
create table ${prefix}periodmember (periodix integer, periodgroupix integer);

create table ${prefix}origin (originix integer primary key, originname varchar(255), origintypeix integer);
create table ${prefix}origingroup (origingroupix integer primary key, origingroupname varchar(255), origingroupsignificance integer);
create table ${prefix}originmember (originix integer, origingroupix integer);

create table ${prefix}target (targetix integer primary key, targetname varchar(255), targettypeix integer);
create table ${prefix}targetgroup (targetgroupix integer primary key, targetgroupname varchar(255), targetgroupsignificance integer);
create table ${prefix}targetmember (targetix integer, targetgroupix integer);

create table ${prefix}event (eventix integer primary key, eventtimestamp timestamp, eventtypeix integer, successclassix integer,
    sourceix integer, platformix integer, objectix integer, originix integer, targetix integer);
